/*
 * Builds a VerifyEmailViewModel from the repository and the two schedulers for whatever class is
 * requested.
 */
package profileui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.emailverify.VerifyEmailViewModel

import app.auth5.AuthRepository

import io.reactivex.Scheduler

class ProfileViewModelFactory(
    private val authRepository: AuthRepository,
    private val subscribeScheduler: Scheduler,
    private val observeScheduler: Scheduler
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and the cast is unchecked, so callers must request
     * VerifyEmailViewModel or a supertype of it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = VerifyEmailViewModel(
        authRepository,
        subscribeScheduler,
        observeScheduler
    ) as T
}
