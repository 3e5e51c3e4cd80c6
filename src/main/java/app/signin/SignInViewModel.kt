/*
 * Holds the sign-in screen's state as LiveData and runs validation and login. Validation results
 * and the button state are written synchronously with setValue, while login runs on ioScheduler
 * and reports back on uiScheduler.
 */
package app.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Tracker
import app.auth5.AuthRepository
import app.auth.ui.isValidEmail
import app.auth.ui.isValidPassword
import io.reactivex.Scheduler

class SignInViewModel(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    val tracker: Tracker
) : ViewModel() {

    // Email validation
    val emailInvalid = MutableLiveData<Boolean>()

    // Password validation
    val passwordInvalid = MutableLiveData<Boolean>()

    // Success
    val signInResult = MutableLiveData<Unit>()

    // Error
    val signInError = MutableLiveData<Throwable>()

    // To check sign in button UI
    val signInEnabled = MutableLiveData<Boolean>()

    /**
     * User events.
     */

    fun signIn(email: String, password: String) {
        // Results are observed on uiScheduler because the success and error callbacks call
        // setValue, which LiveData only allows on the main thread.
        authRepository.login(email, password)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(SignInSuccessAction(this), SignInErrorConsumer(this))
    }

    fun onEmailFocusChanged(email: String) {
        emailInvalid.setValue(!isValidEmail(email))
    }

    fun onPasswordFocusChanged(password: String) {
        passwordInvalid.setValue(!isValidPassword(password))
    }

    /**
     * Recomputed from both fields on each call, so editing one field can still disable the button
     * because of the other.
     */
    fun updateSignInEnabled(email: String, password: String) {
        signInEnabled.setValue(isValidEmail(email) && isValidPassword(password))
    }

}
