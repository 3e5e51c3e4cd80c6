/*
 * Hosts the verification screen under a ParentNavigator subclass that records each dismissal, with
 * an unverified account already signed in. The init block runs before the property initializers
 * below, so the login completes before the activity and host exist. The tests click the screen's
 * buttons and read the resend dialog. They then fetch the verification link from the server's
 * outbox, follow it with a plain HTTP client, resume the activity and wait for the dismissal.
 */
package app.emailverify

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.auth2.AuthConfig
import app.auth2.G7Auth
import com.google.gson.JsonParser
import navigation.ParentNavigator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.tallevel.fli.palace.R

/**
 * The e-mail verification notice against the local auth server, hosted as the ticketing screens are (a
 * ParentNavigator; nothing in the app opens it yet): a signed-in user not yet verified has the e-mail sent again,
 * follows its link, and on coming back to the screen it is dismissed as verified.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyEmailScreenTest {
    class Host : ParentNavigator() {
        /**
         * Each dismissal's verified flag, in order; it stays empty until the screen dismisses.
         */
        val dismissed = mutableListOf<Boolean>()
        override fun startFragment(): Fragment = VerifyEmailFragment()
        override fun dismissVerification(verified: Boolean) { dismissed += verified }
    }

    init {
        G7Auth.setUp()
        AuthConfig.authRepository.login(G7Auth.ALEX, G7Auth.ALEX_PASSWORD).blockingAwait()
    }

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val host = Host().also {
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        // Idling lets the host add its start fragment, which screen then reads as its only child.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * single() fails unless the host holds exactly one child fragment.
     */
    private val screen get() = host.childFragmentManager.fragments.single() as VerifyEmailFragment

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * A fresh client, outside the app's network setup, that reads the whole body as text and
     * closes the response.
     */
    private fun get(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }

    @Test
    fun aResentLinkFollowedDismissesTheScreenOnReturn() {
        screen.requireView().findViewById<TextView>(R.id.tickets_wallet_verify_email_resend).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            controller.get().getString(R.string.tickets_wallet_my_account_email_resend_success_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        assertTrue(host.dismissed.isEmpty())

        // The outbox lists the mails to the address under data; the latest verification mail's
        // link is requested, after which the screen finds the account verified.
        val mails = JsonParser.parseString(get(G7Auth.server.prefix("auth") + "outbox?to=${G7Auth.ALEX}"))
            .asJsonObject.getAsJsonArray("data").map { it.asJsonObject }
        get(mails.last { it.get("kind").asString == "verification" }.get("link").asString)
        // Pausing and resuming makes the screen check again; waitFor covers that asynchronous
        // check.
        controller.pause().resume()
        waitFor { host.dismissed.isNotEmpty() }
        assertEquals(listOf(true), host.dismissed)
    }

    @Test
    fun alreadyConfirmedDismissesAtOnce() {
        screen.requireView().findViewById<TextView>(R.id.tickets_verify_email_already_linked).performClick()
        // No waiting here: this button dismisses within the click.
        assertEquals(listOf(true), host.dismissed)
    }
}
