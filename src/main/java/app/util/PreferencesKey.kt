package app.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * The DataStore preferences key for a string value stored under this name.
 */
val String.preferencesKey: Preferences.Key<String>
    get() = stringPreferencesKey(this)
