/*
 * Writes both tokens for one name in a single DataStore edit, where a null token deletes its key
 * instead of storing a value.
 */
package core.tokens

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class UpdateDataStore(
        val store: DataStoreTokenStore,
        val authKey: Preferences.Key<String>,
        val authToken: String?,
        val refreshKey: Preferences.Key<String>,
        val refreshToken: String?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // For example, setTokens(name, null, "r") clears the auth token and stores "r" as the
        // refresh token.
        if (authToken == null) preferences.remove(authKey) else preferences[authKey] = authToken
        if (refreshToken == null) preferences.remove(refreshKey)
        else preferences[refreshKey] = refreshToken
    }
}
