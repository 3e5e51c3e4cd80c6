package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bridge.model.TeamInfo
import app.events.RemoteConfigUrls as RemoteConfigManager

class TeamsViewModel(
    remoteConfigManager: RemoteConfigManager
) : ViewModel() {
    /**
     * Starts with an empty team list; the config manager is taken but not stored.
     */
    data class ViewState(
        val teams: List<TeamInfo> = emptyList()
    )

    private val mutableState = MutableLiveData<ViewState>(ViewState())
    val state: LiveData<ViewState> = mutableState

    /** Replaces the state with what [update] makes of the current one (the screen sets its fixed team list). */
    fun updateState(update: (ViewState) -> ViewState) {
        mutableState.value = update(requireNotNull(mutableState.value))
    }
}
