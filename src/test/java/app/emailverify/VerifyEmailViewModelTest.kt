/*
 * Checks the verification view model's error paths with nobody signed in. The view model is built
 * through the profile factory with trampoline schedulers, so each result is set before its call
 * returns.
 */
package app.emailverify

import app.auth2.AuthConfig
import app.auth2.G7Auth
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profileui.ProfileViewModelFactory

/** The verification check's error paths against the local auth server: nobody signed in. */
@RunWith(RobolectricTestRunner::class)
class VerifyEmailViewModelTest {
    init {
        G7Auth.setUp()
    }

    private val viewModel = ProfileViewModelFactory(AuthConfig.authRepository, Schedulers.trampoline(), Schedulers.trampoline())
        .create(VerifyEmailViewModel::class.java)

    @Test
    fun withoutASignedInUserTheStatusIsUnknownAndNoEmailIsSent() {
        AuthConfig.authRepository.logout()
        // Set to false first, so the null that follows shows the check replaced it.
        viewModel.emailVerified.value = false
        viewModel.checkEmailVerified()
        assertEquals(null, viewModel.emailVerified.value)
        viewModel.resendVerificationEmail()
        assertEquals(false, viewModel.resendResult.value)
    }
}
