/*
 * Opens LoginBottomSheet over a plain activity, with a one-account session store registered as the
 * only streaming provider, and records the listener's calls as strings. logIn fills the two
 * fields, clicks the button and idles the main looper until the listener reports something or five
 * seconds pass. The single test runs a refused login, then clears the events and runs a correct
 * one on a new sheet.
 */
package auth.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.auth3.AuthProviders
import app.auth3.AuthSessionStore
import app.auth4.AuthException
import app.auth4.TokenHolder
import app.auth4.TokenType
import app.platform.StreamingPlatform
import auth.listener.LoginListener
import com.cysanix.auth.providers.incrowd.model.ElraTecLinkResponse
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import social.SocialLoginRequest
import uk.co.tallevel.fli.palace.R

/** The streaming provider login sheet: a login hands its session id on, a refused one says so and counts as cancelled. */
@RunWith(RobolectricTestRunner::class)
class LoginBottomSheetTest {
    /** A provider's session store for the test: one account. */
    private class OneAccountStore(context: Context) : AuthSessionStore() {
        /**
         * Backed by its own shared preferences file, opened private to the app.
         */
        override val sharedPrefs: SharedPreferences = context.getSharedPreferences("test_stream_session", Context.MODE_PRIVATE)
        override val tokenType = TokenType.SESSION_ID
        /**
         * Token linking and social login always fail here; the test only uses the password login.
         */
        override fun getElraTecToken(channelId: String, externalReferenceId: String, username: String): Single<ElraTecLinkResponse> =
            Single.error(AuthException())
        /**
         * Only one exact pair of credentials logs in, and it yields a fixed session id. Every
         * other pair errors with AuthException.
         */
        override fun login(username: String, password: String): Single<TokenHolder> =
            if (username == "fan@example.com" && password == "Stream123") Single.just(object : TokenHolder { override val token = "session-42" })
            else Single.error(AuthException())
        override fun socialLogin(request: SocialLoginRequest): Single<TokenHolder> = Single.error(AuthException())
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Registering the store as the STREAM provider while building it means the sheet, opened for
     * that provider, works on this very store.
     */
    private val store = OneAccountStore(activity).also { AuthProviders.providers = mapOf(StreamingPlatform.STREAM to it) }
    private val events = mutableListOf<String>()
    /**
     * Holds the store the sheet passes when it reports a cancel, so the test can check it is the
     * same instance.
     */
    private var cancelledWith: AuthSessionStore? = null

    private fun openSheet(): LoginBottomSheet = LoginBottomSheet().also {
        it.arguments = Bundle().apply { putSerializable("provider", StreamingPlatform.STREAM) }
        it.listener = object : LoginListener {
            override fun onLoginSuccess(sessionId: String) { events += "success $sessionId" }
            override fun onLoginCancelled(repository: AuthSessionStore?) { events += "cancelled"; cancelledWith = repository }
        }
        it.show(activity.supportFragmentManager, "login")
        // show() commits asynchronously, so pending transactions are run to give the sheet its
        // view before the test fills it in.
        activity.supportFragmentManager.executePendingTransactions()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun LoginBottomSheet.logIn(email: String, password: String) {
        val view = requireView()
        view.findViewById<EditText>(R.id.ic_auth_login_email).setText(email)
        view.findViewById<EditText>(R.id.ic_auth_login_password).setText(password)
        view.findViewById<Button>(R.id.ic_auth_login_button).performClick()
        val end = System.currentTimeMillis() + 5_000
        // Stops waiting at the first listener event. It does not fail on timeout; the asserts that
        // follow report it.
        while (events.isEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    @Test
    fun aRefusedLoginSaysSoAndCountsAsCancelledAndARightOneHandsOnTheSession() {
        openSheet().logIn("fan@example.com", "wrong")
        assertEquals("Sign in failed. Please check your details and try again.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("cancelled"), events)
        assertSame(store, cancelledWith)

        // This must be cleared: logIn's loop ends as soon as events is non-empty, so a leftover
        // entry would skip the wait for the second login.
        events.clear()
        openSheet().logIn("fan@example.com", "Stream123")
        assertEquals(listOf("success session-42"), events)
        // After a good login, the store holds the session id and the credentials that were used.
        assertEquals("session-42", store.lastToken)
        assertEquals("fan@example.com" to "Stream123", store.credentials)
    }
}
