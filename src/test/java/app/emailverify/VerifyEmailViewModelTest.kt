package app.emailverify

import app.auth2.AuthConfig
import app.auth2.G7Auth
import com.google.gson.JsonParser
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profileui.ProfileViewModelFactory

/**
 * E-mail verification against the local auth server: a signed-in user not yet verified asks for the e-mail again,
 * follows its link, and the next check (a token refresh) finds the address verified.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyEmailViewModelTest {
    init {
        G7Auth.setUp()
    }

    private val http = OkHttpClient()
    private val viewModel = ProfileViewModelFactory(AuthConfig.authRepository, Schedulers.trampoline(), Schedulers.trampoline())
        .create(VerifyEmailViewModel::class.java)

    private fun get(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }

    @Test
    fun aResentLinkFollowedMakesTheNextCheckFindTheAddressVerified() {
        AuthConfig.authRepository.login(G7Auth.ALEX, G7Auth.ALEX_PASSWORD).blockingAwait()
        viewModel.checkEmailVerified()
        assertEquals(false, viewModel.emailVerified.value)

        viewModel.resendVerificationEmail()
        assertEquals(true, viewModel.resendResult.value)
        val mails = JsonParser.parseString(get(G7Auth.server.prefix("auth") + "outbox?to=${G7Auth.ALEX}"))
            .asJsonObject.getAsJsonArray("data").map { it.asJsonObject }
        val link = mails.last { it.get("kind").asString == "verification" }.get("link").asString
        assertTrue(link, link.contains("/auth/users/verify?code="))
        get(link)

        viewModel.checkEmailVerified()
        assertEquals(true, viewModel.emailVerified.value)
    }

    @Test
    fun withoutASignedInUserTheCheckFailsAndTheStatusIsUnknown() {
        AuthConfig.authRepository.logout()
        viewModel.emailVerified.value = false
        viewModel.checkEmailVerified()
        assertEquals(null, viewModel.emailVerified.value)
        viewModel.resendVerificationEmail()
        assertEquals(false, viewModel.resendResult.value)
    }
}
