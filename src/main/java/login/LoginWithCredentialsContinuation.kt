/*
 * Logs in with an email and password inside viewModelScope, recording an auth/login tracking event
 * and calling navigateToNextScreen on success, or posting a LoginFailure UI event if the call
 * throws.
 */
package login

import androidx.lifecycle.viewModelScope
import app.events.BusEvent
import com.incrowd.icutils.utils.ui.UIEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun LoginViewModel.loginWithCredentials(
    email: String,
    password: String,
    onLoggedIn: BusEvent
) = viewModelScope.launch {
    val user = runCatching { authProvider.login(email, password) }
    if (user.isSuccess) {
        tracker.track("auth", "login")
        navigateToNextScreen(onLoggedIn)
    }
    if (user.isFailure) {
        // The failure event is assigned on the main dispatcher rather than in the launching
        // context.
        withContext(coroutineDispatchers.main) {
            mutableEvents.value = UIEvent(LoginViewModel.LoginUiState.LoginFailure)
        }
    }
}
