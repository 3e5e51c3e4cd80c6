/*
 * Holds the more screen's state in LiveData, starting with an empty item list, and exposes the
 * event bus and remote config URLs used by the fragment and its click handler.
 */
package menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import app.events.EventBus
import app.events.RemoteConfigUrls

class MoreViewModel(val navigator: EventBus, val remoteConfigManager: RemoteConfigUrls): BaseViewModel() {

    data class ViewState(val items: List<MenuItem> = listOf())

    private val mutableState = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState

    fun updateState(reducer: ViewState.() -> ViewState) {
        // Applies the reducer to the current state; requireNotNull holds because the LiveData
        // starts with a value.
        mutableState.value = requireNotNull(state.value).reducer()
    }
}
