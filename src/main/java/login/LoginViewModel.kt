/*
 * Holds the login logic. tryLogin checks the fields on the calling thread and, like the two social
 * methods, signs in through one shared auth provider on the io dispatcher. A success hands the
 * caller's event to navigateToNextScreen for the bus, and a failure is posted to events as a
 * one-shot LoginUiState that the fragment renders. All work runs in viewModelScope, so it is
 * cancelled when the view model is cleared.
 */
package login

import app.auth.AuthProviders
import app.events.AnalyticsTracker
import app.events.BusEvent
import app.events.EventBus
import app.util2.CoroutineDispatchers
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.fs2.auth.ElratecAuthProvider
import kotlinx.coroutines.launch

class LoginViewModel (
    val navigator: EventBus,
    val tracker: AnalyticsTracker,
    val coroutineDispatchers: CoroutineDispatchers
) : ViewModel() {

    /**
     * Fetched on the first login attempt; the cast throws if the registered provider is not of
     * that type.
     */
    internal val authProvider by lazy {
        AuthProviders.instance
            .getProvider(null) as ElratecAuthProvider
    }

    /**
     * Writable only inside the module; the UI sees the read-only events view.
     */
    internal val mutableEvents = MutableLiveData<UIEvent<LoginUiState>>()
    val events: LiveData<UIEvent<LoginUiState>> = mutableEvents

    /**
     * Any exception from the provider becomes SocialLoginError, which is posted because this runs
     * off the main thread.
     */
    fun loginViaFacebook(facebookAccessToken: String, onLoginSuccessEvent: BusEvent?) {
        viewModelScope.launch(coroutineDispatchers.io) {
            try {
                authProvider.loginWithFacebook(facebookAccessToken)
                navigateToNextScreen(onLoginSuccessEvent)
            } catch (e: Exception) {
                emitSocialError()
            }
        }
    }

    fun loginViaGoogle(googleIdToken: String, onLoginSuccessEvent: BusEvent?) {
        viewModelScope.launch(coroutineDispatchers.io) {
            try {
                authProvider.loginWithGoogle(googleIdToken)
                navigateToNextScreen(onLoginSuccessEvent)
            } catch (e: Exception) {
                emitSocialError()
            }
        }
    }

    /**
     * Checks run in order, so blank email and blank password give only EmailAndPasswordError;
     * isBlank also treats whitespace as blank, so " " and "" flag both fields. These use setValue
     * because they run on the caller's main thread.
     */
    fun tryLogin(email: String, password: String, onLoginSuccessEvent: BusEvent?) {
        when {
            email.isBlank() && password.isBlank() -> mutableEvents.setValue(UIEvent(LoginUiState.EmailAndPasswordError))
            email.isBlank() -> mutableEvents.setValue(UIEvent(LoginUiState.EmailError))
            password.isBlank() -> mutableEvents.setValue(UIEvent(LoginUiState.PasswordError))
            else -> viewModelScope.launch(coroutineDispatchers.io) {
                try {
                    authProvider.login(email, password)
                    navigateToNextScreen(onLoginSuccessEvent)
                } catch (e: Exception) {
                    // postValue is needed here because the failure is caught on the io dispatcher.
                    mutableEvents.postValue(UIEvent(LoginUiState.LoginFailure))
                }
            }
        }
    }

    /**
     * Posting switches to the main dispatcher since login runs on the io dispatcher and the bus
     * receivers are UI code. Without an event nothing is posted.
     */
    fun navigateToNextScreen(onLoginSuccessEvent: BusEvent?) {
        viewModelScope.launch(coroutineDispatchers.main) {
            onLoginSuccessEvent?.let { navigator.post(it) }
        }
    }

    /**
     * postValue lets this be called from any thread, such as the io coroutines above or the
     * Facebook error callback.
     */
    fun emitSocialError() = mutableEvents.postValue(UIEvent(LoginUiState.SocialLoginError))

    /**
     * Each object matches one branch of the fragment's observer.
     */
    sealed class LoginUiState {
        object EmailAndPasswordError: LoginUiState()
        object EmailError: LoginUiState()
        object PasswordError: LoginUiState()
        object LoginFailure: LoginUiState()
        object SocialLoginError: LoginUiState()
    }
}
