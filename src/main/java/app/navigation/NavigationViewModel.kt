/*
 * Holds the navigation menu entries as LiveData, starting from a ViewState with an empty list.
 */
package app.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import app.events.EventBus
import menu2.MenuEntry

class NavigationViewModel(val navigator: EventBus): BaseViewModel() {

    val mutableState = MutableLiveData<ViewState>(ViewState())

    /**
     * Same object as mutableState, typed read-only.
     */
    val state: LiveData<ViewState> = mutableState

    data class ViewState(
        val items: List<MenuEntry> = listOf()
    )
}
