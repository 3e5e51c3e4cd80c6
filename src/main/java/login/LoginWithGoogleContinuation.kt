/*
 * Logs in with a Google token inside viewModelScope, tracking an auth/login event and calling
 * navigateToNextScreen on success, or calling emitSocialError when the call throws.
 */
package login

import androidx.lifecycle.viewModelScope
import app.events.BusEvent
import kotlinx.coroutines.launch

internal fun LoginViewModel.loginWithGoogle(
    token: String,
    onLoggedIn: BusEvent
) = viewModelScope.launch {
    val user = runCatching { authProvider.loginWithGoogle(token) }
    if (user.isSuccess) {
        tracker.track("auth", "login")
        navigateToNextScreen(onLoggedIn)
    }
    if (user.isFailure) {
        emitSocialError()
    }
}
