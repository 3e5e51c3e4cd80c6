/*
 * Holds the menu entries as LiveData, which start empty, and the EventBus that clicked entries are
 * posted to.
 */
package club.quaretia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.events.EventBus
import app.util2.BaseViewModel
import menu2.MenuEntry

class ClubMenuViewModel(val navigator: EventBus) : BaseViewModel() {
    data class ViewState(val items: List<MenuEntry> = emptyList())

    val mutableState = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState
}
