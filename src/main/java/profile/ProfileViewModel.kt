package profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import app.util2.CoroutineDispatchers
import app.entitlements.EntitlementsDataSource
import app.events.EventBus
import menu2.MenuEntry

class ProfileViewModel(
    internal val entitlementsDataSource: EntitlementsDataSource,
    val navigator: EventBus,
    val dispatchers: CoroutineDispatchers
) : BaseViewModel() {

    /**
     * The state starts with an empty item list, so the menu shows nothing until items are set.
     */
    data class ViewState(
        val items: List<MenuEntry> = listOf()
    )

    private val mutableState = MutableLiveData<ViewState>(ViewState())
    val state: LiveData<ViewState> = mutableState

    /** The state loadProfileItems publishes (main thread only). */
    internal val _state: MutableLiveData<ViewState>
        get() = mutableState

    /**
     * Rebuilds the menu for the sign-in state (loadProfileItems); the profile screen calls it on
     * every user state.
     */
    suspend fun loadUserState(signedIn: Boolean) = loadProfileItems(this, signedIn)
}
