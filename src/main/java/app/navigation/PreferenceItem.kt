package app.navigation

import androidx.annotation.StringRes

/**
 * Being data classes, equal text, tags and checked state compare equal, which differs from the
 * identity equality of the adapter's items.
 */
sealed class PreferenceItem {
    data class Header(@StringRes val text: Int): PreferenceItem()
    data class Alert(@StringRes val text: Int, val tagNames: List<String>, val isChecked: Boolean): PreferenceItem()
    data class Message(@StringRes val text: Int): PreferenceItem()
}
