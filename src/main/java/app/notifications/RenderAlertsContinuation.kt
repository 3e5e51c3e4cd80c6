/*
 * Turns the view state's preference items into adapter items and submits them to the list adapter.
 * Alert items carry an action that resolves the title string from the fragment when triggered and
 * forwards the toggle to the view model's onAlertChanged.
 */
package app.notifications

import androidx.annotation.StringRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navigation.AlertCheckedChangeAction
import app.navigation.NotificationPreferencesAdapter
import app.navigation.PreferenceItem

suspend fun NotificationOffThePitchViewModel.ViewState.renderAlerts(
    fragment: NotificationOffThePitchFragment,
    adapter: NotificationPreferencesAdapter
) {
    // The title resource is resolved to text here so tracking receives the displayed string rather
    // than the resource id.
    val alertToggleHandler = { tagNames: List<String>, isOn: Boolean, titleId: Int ->
        val prefTitle = fragment.getString(titleId)
        fragment.viewModel.onAlertChanged(tagNames, isOn, prefTitle)
    }

    val preferenceItems = items.map {
        when (it) {
            is PreferenceItem.AlertItem -> NotificationPreferencesAdapter.AdapterItem.AlertItem(
                it.titleText,
                it.isChecked,
                AlertCheckedChangeAction(alertToggleHandler, it)
            )

            is PreferenceItem.HeaderItem -> NotificationPreferencesAdapter.AdapterItem.HeaderItem(
                it.titleText
            )

            is PreferenceItem.MessageItem -> NotificationPreferencesAdapter.AdapterItem.MessageItem(
                it.messageText
            )
        }
    }

    // The list is built on the caller's dispatcher, and only the submission moves to Main.
    withContext(Dispatchers.Main) {
        adapter.submitList(preferenceItems)
    }
}
