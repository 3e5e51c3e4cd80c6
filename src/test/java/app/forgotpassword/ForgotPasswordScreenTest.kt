/*
 * Drives ForgotPasswordFragment against G7Auth's server. One test checks the validation rules: a
 * field's error appears once it loses focus, and the button enables only when both fields hold the
 * same valid address. The other test submits an unknown address and then a known one. It reads the
 * server's outbox to confirm a reset mail went out. Focus loss is simulated by calling the focus
 * listener directly. Asynchronous results are awaited by polling the main looper.
 */
package app.forgotpassword

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.auth2.G7Auth
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

/** The ElraTec forgot-password screen against the local auth server: the form's checks, a sent reset link, an unknown e-mail. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordScreenTest {
    /**
     * Init blocks and property initialisers run in declaration order, so G7Auth.setUp runs before
     * the activity and fragment below are built.
     */
    init {
        G7Auth.setUp()
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Counts emailProvider calls, which the second test treats as the signal that a reset request
     * succeeded.
     */
    private var handedOn = 0
    /**
     * commitNow attaches the fragment synchronously, so its view exists as soon as the class is
     * constructed.
     */
    private val fragment = ForgotPasswordFragment().also {
        it.emailProvider = { handedOn++ }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Each lookup goes through requireView, and these getters run on every access, so they always
     * read the fragment's current view.
     */
    private fun field(id: Int) = fragment.requireView().findViewById<TextInputEditText>(id)
    private fun layout(id: Int) = fragment.requireView().findViewById<TextInputLayout>(id)
    private val email get() = field(R.id.forgot_password_email)
    private val confirm get() = field(R.id.forgot_password_confirm_email)
    private val button get() = fragment.requireView().findViewById<Button>(R.id.elratec_forgot_password_button)

    /**
     * Passing hasFocus = false to the listener stands in for the user leaving the field. Idling
     * lets any work the listener posts run before the assertions.
     */
    private fun leave(view: TextInputEditText) {
        view.onFocusChangeListener.onFocusChange(view, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The reset request completes off the main thread, so this polls for up to 10 seconds, running
     * queued main-looper work between 20 ms sleeps. The final assertTrue fails the test if the
     * condition never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Returns null while no Snackbar is shown, which is what waitFor polls on.
     */
    private fun snackbarText(): String? = activity.window.decorView
        .findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Reads the mail the auth server recorded for one recipient through its outbox endpoint, and
     * returns the body text.
     */
    private fun outbox(to: String): String = OkHttpClient().newCall(
        Request.Builder().url(G7Auth.server.prefix("auth") + "outbox?to=$to").build()
    ).execute().use { it.body()!!.string() }

    @Test
    fun theButtonWaitsForTheSameValidEmailTwiceAndAFieldLeftWrongShowsItsError() {
        val message = activity.getString(R.string.elratec_auth_ui__forgot_password_email_error)
        // An address with no domain is invalid. After leaving the first field, its layout shows
        // the error while the button stays disabled.
        email.setText("sam.fletcher")
        leave(email)
        confirm.setText("sam.fletcher")
        assertFalse(button.isEnabled)
        assertEquals(message, layout(R.id.forgot_password_email_layout).error)

        // Two different valid addresses do not match, so leaving the confirm field puts the same
        // error on the confirm layout.
        email.setText(G7Auth.SAM)
        confirm.setText(G7Auth.ALEX)
        leave(confirm)
        assertFalse(button.isEnabled)
        assertEquals(message, layout(R.id.forgot_password_confirm_email_layout).error)

        // Once the values match, the button enables and both errors clear, with no further focus
        // change needed.
        confirm.setText(G7Auth.SAM)
        assertTrue(button.isEnabled)
        assertNull(layout(R.id.forgot_password_email_layout).error)
        assertNull(layout(R.id.forgot_password_confirm_email_layout).error)
    }

    @Test
    fun aKnownEmailGetsTheResetLinkAndAnUnknownOneShowsTheMappedError() {
        // The server does not know this address. The test expects its answer to map to the
        // bad-credentials message and emailProvider not to be called.
        email.setText("nobody@example.com")
        confirm.setText("nobody@example.com")
        button.performClick()
        waitFor { snackbarText() != null }
        assertEquals(activity.getString(R.string.elratec_auth_ui__error_bad_credentials), snackbarText())
        assertEquals(0, handedOn)

        email.setText(G7Auth.SAM)
        confirm.setText(G7Auth.SAM)
        button.performClick()
        // The first successful request makes handedOn exactly 1, and the outbox is then checked
        // for the reset marker and the reset-path query.
        waitFor { handedOn == 1 }
        val mail = outbox(G7Auth.SAM)
        assertTrue(mail, mail.contains("password_reset") && mail.contains("/auth/users/resetPassword?code="))
    }
}
