/*
 * Robolectric tests for LoginFragment as MainActivity opens it, run against LocalServer's
 * accounts. setUp starts the server, posts SeekEvent so the bus holds a known event, and builds
 * the activity. A test opens login by posting a WrappedEvent through mainViewModel, fills the form
 * through LoginBinding and clicks. It then polls the main looper with idleUntil until the expected
 * state shows. The carried event in a WrappedEvent runs only after a good login, which the toolbar
 * title reveals.
 */
package login

import android.content.Intent
import android.os.Looper
import android.view.View
import app.auth.AuthProviders
import app.events.CountEvent
import app.events.WrappedEvent
import app.ui.binding.LoginBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The login screen as the main screen opens it for a WrappedEvent, against the local server's accounts. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /**
     * Built fresh in setUp for every test.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Started before the activity so its first requests find the server.
        LocalServer.start(LocalServer.DEFAULT_PORT)
        // the bus keeps the last event of the JVM's earlier tests: start from the default one
        app.events.EventBus.post(app.events.SeekEvent)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Takes the activity through the rest of its lifecycle so each test starts clean.
        controller.pause().stop().destroy()
    }

    /**
     * A getter, so it always reads the controller's current activity.
     */
    private val activity get() = controller.get()

    /**
     * Idles, then sleeps, until the condition holds or 10 s of real time pass; the final assert
     * fails the test on timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Opens the login screen carrying an event that renames the toolbar, as a signed-out tap would. */
    private fun openLogin(): LoginBinding {
        // The inner CountEvent carries the toolbar title, and the second argument is the
        // description the login screen shows.
        activity.mainViewModel.postEvent(WrappedEvent(CountEvent(R.string.profile_sign_in_register), R.string.generic_login_description))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the event opened no login screen or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
        val binding = LoginBinding.bind(fragment.requireView())
        assertEquals(activity.getString(R.string.generic_login_description), binding.descriptionTextView.text.toString())
        return binding
    }

    /**
     * Fills both fields and clicks, so validation and the server call run as for a user.
     */
    private fun LoginBinding.logIn(email: String, password: String) {
        emailEditText.setText(email)
        passwordEditText.setText(password)
        loginButton.performClick()
    }

    @Test
    fun aStoredUserLogsInAndTheCarriedEventRuns() {
        val binding = openLogin()

        // An account the local server holds.
        binding.logIn("sam.fletcher@example.com", "Eagles1905!")

        // A good login runs the carried event, which sets the toolbar title to its string.
        idleUntil { activity.binding.toolbar.title == activity.getString(R.string.profile_sign_in_register) }
    }

    @Test
    fun aLoginWithNothingToFollowSignsInAndStays() {
        // No inner event, so nothing should run after the login.
        activity.mainViewModel.postEvent(WrappedEvent(null, R.string.generic_login_description))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()

        LoginBinding.bind(fragment.requireView()).logIn("sam.fletcher@example.com", "Eagles1905!")

        // the stored session, read without asking the server for a token
        idleUntil { runBlocking { AuthProviders.getProvider().isLoggedInFlow().first() } }
        // With nothing to follow, the login screen is not removed.
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginFragment })
    }

    @Test
    fun aWrongPasswordShowsTheLoginFailureOnTheForm() {
        val binding = openLogin()

        binding.logIn("sam.fletcher@example.com", "wrong")

        // A refused login puts the message on the email field and a single space on the password
        // field.
        idleUntil { binding.emailInputLayout.error == activity.getString(R.string.login_error_login_fail) }
        assertEquals(" ", binding.passwordInputLayout.error)
        // The title is unchanged, so the carried event did not run.
        assertTrue(activity.binding.toolbar.title != activity.getString(R.string.profile_sign_in_register))
    }

    @Test
    fun blankFieldsAreReportedWithoutAskingTheServer() {
        val binding = openLogin()

        // A single space counts as a blank email.
        binding.logIn(" ", "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.login_error_email), binding.emailInputLayout.error)
        assertEquals(activity.getString(R.string.login_error_password), binding.passwordInputLayout.error)

        // typing clears that field's error only
        binding.emailEditText.setText("sam.fletcher@example.com")
        // Editing the email clears only its own error; the password error comes back on the next
        // try.
        assertEquals(null, binding.emailInputLayout.error)
        binding.logIn("sam.fletcher@example.com", "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.login_error_password), binding.passwordInputLayout.error)
    }

    @Test
    fun socialSignInsAreUnavailableAndTheLinksOpenTheWebPages() {
        val binding = openLogin()
        val shadow = shadowOf(activity)

        // the Facebook stand-in reports the login cancelled: the screen stays
        binding.facebookButton.performClick()
        // After a cancelled social login the form is still shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, binding.loginButton.visibility)

        // Google sign-in starts its intent; the stand-in answers cancelled, so nothing is posted
        binding.googleButton.performClick()
        // The button starts an activity for result with the sign-in action; the test answers it as
        // cancelled.
        val google = shadow.nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.action)
        shadow.receiveResult(google.intent, android.app.Activity.RESULT_CANCELED, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginFragment })

        // The forgotten-password link opens the address from a string resource.
        binding.forgottenPasswordLink.performClick()
        assertEquals(activity.getString(R.string.forgot_password_palace_url), shadow.nextStartedActivity.dataString)
        binding.registerButton.performClick()
        // Registration opens a page at /auth/register with the app's client id as a query
        // parameter.
        val register = shadow.nextStartedActivity.data!!
        assertEquals("/auth/register", register.path)
        assertEquals(activity.getString(R.string.elratec_client_id), register.getQueryParameter("client_id"))

        // Back removes the login screen.
        binding.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is LoginFragment })
    }
}
