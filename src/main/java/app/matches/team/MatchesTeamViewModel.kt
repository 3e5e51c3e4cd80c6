/*
 * Holds the team screen's tab list as LiveData, starting empty; mutableTabsState is the writable
 * side and tabs is a read-only view of it.
 */
package app.matches.team

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MatchesTeamViewModel : ViewModel() {
    val mutableTabsState: MutableLiveData<ViewState> = MutableLiveData(
        ViewState(),
    )
    val tabs: LiveData<ViewState> = mutableTabsState

    data class ViewState(
        val tabs: List<TeamTab> = emptyList()
    )
}
