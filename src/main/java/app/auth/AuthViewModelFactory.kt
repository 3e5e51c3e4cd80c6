/*
 * Builds one of two auth view models from the same four dependencies. The view model is chosen by
 * the kind given at construction, not by the class asked for.
 */
package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.Tracker
import app.auth5.AuthRepository
import app.forgotpassword.ForgotPasswordViewModel
import app.signin.SignInViewModel
import io.reactivex.Scheduler

/**
 * Builds the view models of the ElraTec auth screens; kind picks which (0: forgot password, 1: sign in).
 */
class AuthViewModelFactory(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: Tracker,
    private val kind: Int
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so a class that does not match kind fails with ClassCastException
     * where the caller uses the result. An unknown kind, such as 2, throws
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        0 -> ForgotPasswordViewModel(authRepository, ioScheduler, uiScheduler, tracker)
        1 -> SignInViewModel(authRepository, ioScheduler, uiScheduler, tracker)
        else -> throw IllegalArgumentException("No auth view model of kind $kind")
    } as T
}
