/*
 * Holds the list of team sections as LiveData for observers. sectionsState is the writable side
 * and sections is a read-only view of the same object, starting empty.
 */
package app.matches.team

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bridge.model.TeamSlot
import app.events.RemoteConfigUrls

class SectionsViewModel(
    remoteConfigManager: RemoteConfigUrls,
) : ViewModel() {
    val sectionsState: MutableLiveData<ViewState> = MutableLiveData(
        ViewState(),
    )
    val sections: LiveData<ViewState> = sectionsState

    data class ViewState(
        val sections: List<TeamSlot> = emptyList()
    )
}
