/*
 * Creates RegisterAccountViewModel from the stored AuthRepository, whatever modelClass asks for.
 */
package auth.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth5.AuthRepository
import auth.ProfileRepository

/**
 * Builds the sign-up screen's view model. The profile repository is taken as the caller gives it;
 * the register grant itself sends only the e-mail, password and language.
 */
class RegisterAccountViewModelFactory(
    private val authRepository: AuthRepository,
    val profileRepository: ProfileRepository
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so asking for another ViewModel class fails with ClassCastException
     * where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RegisterAccountViewModel(authRepository) as T
}
