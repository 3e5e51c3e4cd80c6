/*
 * Keeps the last typed e-mail and turns field edits into LiveData flags. sendNewPassword runs the
 * reset through the repository's Rx call and reports the outcome in one of two LiveData values.
 */
package app.forgotpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Tracker
import app.auth.ui.isValidEmail
import app.auth5.AuthRepository
import io.reactivex.Scheduler

/**
 * The forgot-password form of the ElraTec auth screens (ForgotPasswordFragment): the e-mail typed
 * twice, a send button enabled once both agree, and the reset request (POST users/forgotPassword).
 * The fragment observes only these values: a sent request posts [emailPrefill] (the host takes the
 * typed e-mail on to its next screen), a failed one posts [error].
 */
class ForgotPasswordViewModel(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    val analytics: Tracker
) : ViewModel() {

    /** True while the e-mail field holds no valid address. */
    val emailError = MutableLiveData<Boolean>()

    /** True while the confirmation differs from the e-mail. */
    val confirmEmailError = MutableLiveData<Boolean>()

    val emailPrefill = MutableLiveData<Unit>()

    val error = MutableLiveData<Throwable>()

    val buttonEnabled = MutableLiveData<Boolean>()

    /** The e-mail last typed, which the confirmation is compared with. */
    private var email: String = ""

    fun validateEmail(email: String) {
        this.email = email
        emailError.value = !isValidEmail(email)
    }

    fun validateConfirmEmail(confirmEmail: String) {
        // Compares against the e-mail stored by the last validateEmail or validateEmails call, so
        // the e-mail field must be validated first; before that, the comparison is with the empty
        // string.
        confirmEmailError.value = confirmEmail.trim() != email.trim()
    }

    fun validateEmails(email: String, confirmEmail: String) {
        this.email = email
        buttonEnabled.value = isValidEmail(email) && email.trim() == confirmEmail.trim()
    }

    /**
     * Only the trimmed e-mail is sent. Success posts Unit to emailPrefill, and any error is passed
     * unchanged to error.
     */
    fun sendNewPassword(email: String) {
        // As the sign-in does: the request runs on the io scheduler, its result comes back on the
        // UI scheduler.
        authRepository.forgotPassword(email.trim())
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ emailPrefill.value = Unit }, { error.value = it })
    }
}
