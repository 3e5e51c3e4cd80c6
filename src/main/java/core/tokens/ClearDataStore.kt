/*
 * Removes both stored tokens for one name inside a single DataStore edit, so they disappear
 * together.
 */
package core.tokens

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class ClearDataStore(
        val authKey: Preferences.Key<String>,
        val refreshKey: Preferences.Key<String>,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Removing a key that is absent leaves the preferences unchanged.
        preferences.remove(authKey)
        preferences.remove(refreshKey)
    }
}
