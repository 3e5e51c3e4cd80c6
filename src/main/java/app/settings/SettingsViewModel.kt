/*
 * Holds the settings menu state and passes item clicks on to the event bus as-is.
 */
package app.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import app.events.BusEvent
import app.events.EventBus
import menu2.MenuEntry

class SettingsViewModel(val navigator: EventBus) : BaseViewModel() {

    /**
     * Public and mutable, so the fragment sets the items directly; state exposes the same object
     * as read-only.
     */
    val mutableState = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState

    fun onItemClicked(event: BusEvent) {
        navigator.post(event)
    }

    data class ViewState(
        val items: List<MenuEntry> = listOf()
    )
}
