/*
 * Data classes for preference rows: a header title, a switch row with tag names and checked state,
 * and message text.
 */
package app.navigation

import androidx.annotation.StringRes

sealed class PreferenceItem {
    data class HeaderItem(@StringRes val titleText: Int): PreferenceItem()
    data class AlertItem(@StringRes val titleText: Int, val tagNames: List<String>, val isChecked: Boolean): PreferenceItem()
    data class MessageItem(@StringRes val messageText: Int): PreferenceItem()
}
