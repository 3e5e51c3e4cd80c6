/*
 * Holds the login state behind the profile icon. loadData fetches the user on the io dispatcher
 * and publishes either LoggedIn with the user's initials or, on any failure, LoggedOut. The screen
 * observes state, or its alias actions. openAccountOrLogin reads the latest value to choose
 * between the account event and the login event. signOut runs the logout extension, which reloads
 * the state afterwards.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.model.AuthState
import app.util2.CoroutineDispatchers
import app.events.AnalyticsTracker
import app.events.ProfileEvent as OpenAccountEvent
import app.events.EventBus
import app.events.OpenEvent
import app.events.WrappedEvent
import com.cysanix.fs2.profile.core.domain.ProfileDataSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.co.tallevel.fli.palace.R

class UserDetailsViewModel(
    private val navigator: EventBus,
    private val profileDataSource: ProfileDataSource,
    val tracker: AnalyticsTracker,
    private val coroutineDispatchers: CoroutineDispatchers,
) : ViewModel() {

    /**
     * This is written only from the main dispatcher in loadData and is exposed read-only as state.
     */
    private val uiState = MutableLiveData<AuthState>()
    val state: LiveData<AuthState> = uiState

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.launch(coroutineDispatchers.io) {
            val newState = try {
                val loggedInState = AuthState.LoggedIn(
                    profileDataSource.getUser().initials.orEmpty()
                )
                loggedInState
            } catch (e: Throwable) {
                AuthState.LoggedOut
            }
            // LiveData.value must be set on the main thread, hence the switch back.
            withContext(coroutineDispatchers.main) {
                uiState.value = newState
            }
        }
    }

    /** Signs out (LogoutEvent): the provider's logout, then the state is loaded again. */
    fun signOut() {
        viewModelScope.launch { logout() }
    }

    /** The profile icon's state, under the names the main screen reads (actions; fetchUpdates = loadData). */
    val actions get() = state
    fun fetchUpdates() = loadData()

    fun openAccountOrLogin() {
        // The value is null until the first load finishes, so an early tap takes the login branch.
        when (state.value) {
            is AuthState.LoggedIn -> navigator.post(OpenAccountEvent)
            else -> navigator.post(WrappedEvent(OpenEvent, R.string.generic_login_description))
        }
    }

}
