/*
 * Tests the ElraTec sign-in fragment inside an AppCompatActivity against the local auth server.
 * One test checks that field errors appear only after focus-change calls and that the button is
 * enabled only for a valid e-mail and password. Another sends a wrong and then the right password
 * and reads the results from the snackbar and from the activity's AuthViewModel. The last checks
 * the validation functions directly. Server replies are asynchronous, so waits idle the main
 * looper until a condition holds.
 */
package app.signin

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.ui.isValidEmail
import app.auth.ui.isValidPassword
import app.auth2.G7Auth
import auth.AuthViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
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

/** The ElraTec sign-in screen against the local auth server: validation, a mapped error, a sign-in. */
@RunWith(RobolectricTestRunner::class)
class SignInScreenTest {
    /**
     * Init blocks and property initializers run in order of declaration, so the auth server is set
     * up before the activity and fragment below are built.
     */
    init {
        G7Auth.setUp()
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and fragment.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = SignInFragment().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun field(id: Int) = fragment.requireView().findViewById<TextInputEditText>(id)
    private fun layout(id: Int) = fragment.requireView().findViewById<TextInputLayout>(id)
    /**
     * A getter, so each use looks the button up in the current view.
     */
    private val button get() = fragment.requireView().findViewById<Button>(R.id.elratec_sign_in_button)

    /**
     * Idles the main looper and sleeps 20 ms per round for up to 10 s; the last assert fails the
     * test if the condition never held.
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
     * Null while no snackbar is showing, which is what the waits test against.
     */
    private fun snackbarText(): String? = activity.window.decorView
        .findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun theButtonWaitsForAValidEmailAndPasswordAndAFieldLeftWrongShowsItsError() {
        field(R.id.elratec_sign_in_email).setText("sam.fletcher")
        field(R.id.elratec_sign_in_password).setText("short")
        // Text alone keeps the button disabled while the values are invalid.
        assertFalse(button.isEnabled)
        // Errors appear only after these focus-change calls, which stand in for leaving each
        // field.
        fragment.viewModel.onEmailFocusChanged("sam.fletcher")
        fragment.viewModel.onPasswordFocusChanged("short")
        // Idling delivers the posted updates to the layouts before their errors are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please enter a valid e-mail address", layout(R.id.sign_in_email_layout).error)
        assertEquals("Passwords have at least 8 characters", layout(R.id.sign_in_password_layout).error)

        // Valid values clear both errors and enable the button without any further focus change.
        field(R.id.elratec_sign_in_email).setText(G7Auth.SAM)
        field(R.id.elratec_sign_in_password).setText(G7Auth.SAM_PASSWORD)
        assertTrue(button.isEnabled)
        assertNull(layout(R.id.sign_in_email_layout).error)
        assertNull(layout(R.id.sign_in_password_layout).error)
    }

    @Test
    fun aWrongPasswordShowsTheMappedErrorAndTheRightOneSignsIn() {
        // Taken from the activity's ViewModelStore, the scope in which the sign-in result is read
        // here.
        val auth = ViewModelProvider(activity)[AuthViewModel::class.java]
        field(R.id.elratec_sign_in_email).setText(G7Auth.SAM)
        field(R.id.elratec_sign_in_password).setText("Eagles1906!")
        button.performClick()
        waitFor { snackbarText() != null }
        // The server's rejection shows as this mapped text, and authMessage stays null, so a
        // failure is never reported as a login.
        assertEquals("The e-mail address or password is not right", snackbarText())
        assertNull(auth.authMessage.value)

        field(R.id.elratec_sign_in_password).setText(G7Auth.SAM_PASSWORD)
        button.performClick()
        waitFor { auth.authMessage.value != null }
        assertEquals(AuthViewModel.AuthMessage.LOGIN_SUCCESS, auth.authMessage.value)
    }

    @Test
    fun validationRules() {
        // Surrounding spaces do not make an address invalid.
        assertTrue(isValidEmail(" alex.morgan@example.com "))
        assertFalse(isValidEmail("alex.morgan@"))
        assertFalse(isValidEmail(null))
        // Eight characters is the minimum: 8 passes and 7 fails.
        assertTrue(isValidPassword("12345678"))
        assertFalse(isValidPassword("1234567"))
    }
}
