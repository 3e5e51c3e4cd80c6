/*
 * Adds AuthFragment to a plain AppCompatActivity and checks which child screen it shows and how it
 * answers back presses and form submits. The host helper passes the optional starting step as a
 * serialized argument and counts onComplete calls, so completion is seen only through that
 * counter. G7Auth.setUp runs in the init block, before the activity property is built. The sign-up
 * test talks to the local server and waits by idling the main looper until a snackbar or a
 * completion appears.
 */
package auth

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.auth2.AuthConfig
import app.auth5.isAnonymous
import app.auth2.G7Auth
import app.forgotpassword.ForgotPasswordFragment
import app.signin.SignInFragment
import auth.register.RegisterAccountFragment
import com.google.android.material.textfield.TextInputEditText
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

/** The ElraTec auth host (as TicketingAuthActivity adds it): its first screen, sign-up from sign-in, the sign-up form against the local server, back. */
@RunWith(RobolectricTestRunner::class)
class AuthFragmentTest {
    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so this runs before
     * the activity below is built.
     */
    init {
        G7Auth.setUp()
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var completed = 0

    private fun host(step: AuthFragment.AuthStep?) = AuthFragment().also {
        // With a null step no AUTH_FLOW_EXTRA is put, and that is the case the first test expects
        // to open on sign-in.
        it.arguments = Bundle().apply { step?.let { s -> putSerializable("AUTH_FLOW_EXTRA", s) } }
        it.onComplete = { completed++ }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun AuthFragment.child(): Fragment? = childFragmentManager.findFragmentById(R.id.auth_fragment)
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id)
    /**
     * Idles after the click so the child fragment swap it triggers is finished before the next
     * lookup.
     */
    private fun Fragment.click(id: Int) { requireView().findViewById<Button>(id).performClick(); idle() }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // This final check fails the test if the ten seconds ran out with the condition still
        // false.
        assertTrue(condition())
    }

    /**
     * Returns null while no Material snackbar is shown in the activity's window.
     */
    private fun snackbarText(): String? = activity.window.decorView
        .findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun signInFirstThenSignUpAndForgotPasswordFromItAndBackReturnsToSignIn() {
        val auth = host(null)
        assertTrue(auth.child() is SignInFragment)
        // At the sign-in root, back is not consumed, so the host returns false.
        assertFalse(auth.handleBackPress())

        auth.child()!!.click(R.id.elratec_sign_up_button)
        val signUp = auth.child() as RegisterAccountFragment
        signUp.text(R.id.elratec_sign_up_email).text = "new.fan@example.com"
        // A filled-in field does not stop back from leaving sign-up; the idle after it lets the
        // pop finish.
        assertTrue(auth.handleBackPress())
        idle()
        assertTrue(auth.child() is SignInFragment)

        auth.child()!!.click(R.id.elratec_sign_in_forgot)
        assertTrue(auth.child() is ForgotPasswordFragment)
        assertTrue(auth.handleBackPress())
        idle()
        assertTrue(auth.child() is SignInFragment)
    }

    @Test
    fun signUpChecksTheFormMapsATakenEmailAndCreatesAnAccount() {
        val auth = host(AuthFragment.AuthStep.SIGN_UP_SHORT)
        val signUp = auth.child() as RegisterAccountFragment
        val email = signUp.text(R.id.elratec_sign_up_email) as TextInputEditText
        val password = signUp.text(R.id.elratec_sign_up_password) as TextInputEditText

        // an invalid form shows both errors and asks nothing of the server
        email.setText("new.fan@")
        password.setText("short")
        signUp.click(R.id.elratec_sign_up_button)
        assertEquals("Please enter a valid e-mail address", email.error)
        // Both fields are validated on the same click, and each shows its own error.
        assertEquals("Passwords have at least 8 characters", password.error)
        email.setText("new.fan@example.com")
        // A valid address clears the e-mail error at once, without a new submit.
        assertNull(email.error)

        // the picked date of birth and gender show in their fields
        signUp.onDateSet(null, 2001, 2, 5)
        idle()
        assertEquals("05/03/2001", signUp.text(R.id.dob_text).text.toString())

        // an e-mail that has an account: the mapped message, no account
        email.setText(G7Auth.SAM)
        password.setText("Eagles1905!x")
        signUp.click(R.id.elratec_sign_up_button)
        waitFor { snackbarText() != null }
        assertEquals("An account with this e-mail address already exists", snackbarText())
        assertEquals(0, completed)

        email.setText("new.fan@example.com")
        signUp.click(R.id.elratec_sign_up_button)
        waitFor { completed == 1 }
        assertEquals(true, AuthConfig.authRepository.loggedIn.value)
        // A completed sign-up leaves the repository logged in, holding a token that is not
        // anonymous.
        assertFalse(AuthConfig.authRepository.tokenStore.getToken()!!.isAnonymous)
    }
}
