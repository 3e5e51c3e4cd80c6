/*
 * Carries auth outcomes from the auth screens to their host as one observable AuthMessage value,
 * with three success kinds and four failure kinds.
 */
package auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the ElraTec auth screens report to the screen hosting them (AuthFragment): shared through
 * the activity, so a sign-in screen's success reaches its host.
 */
class AuthViewModel : ViewModel() {

    /**
     * Keeps only the latest message.
     */
    val authMessage = MutableLiveData<AuthMessage>()

    enum class AuthMessage {
        LOGIN_SUCCESS,
        REGISTRATION_SUCCESS,
        PASSWORD_RESET_SUCCESS,
        AUTH_MANAGER_FAILURE,
        FLI_OPERATION_FAILURE,
        REGISTRATION_FAILURE,
        PASSWORD_RESET_FAILURE
    }
}
