/*
 * Follows the app's launch routing across activities. Robolectric does not start activities on its
 * own, so each started intent is read from the shadow and built here with start(), which records
 * it for tearDown. until() polls by idling the main looper. A first start finishes the main
 * activity and opens onboarding, whose steps live in one container. Registration and sign-in from
 * onboarding must leave an auth token and move on to the alerts step, while a start after
 * onboarding stays on Home.
 */
package uk.co.tallevel.fli.palace.features.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.auth.AuthProviders
import app.events.EventBus
import app.events.SeekEvent
import app.onboarding.WelcomeFragment
import app.ui.binding.LoginBinding
import login.LoginFragment
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import onboarding.OnboardingNotificationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity
import uk.co.tallevel.fli.palace.features.register.RegistrationActivity

/** The launch: a first start goes through onboarding (and, from it, registration) to the main screen; later starts open Home. */
@RunWith(RobolectricTestRunner::class)
class LaunchRoutingTest {
    private val started = mutableListOf<ActivityController<*>>()
    /**
     * A getter, so every use reads the current application again.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // Resets the stub server before every test, so the state left by earlier registrations or
        // sign-ins does not carry over.
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
    }

    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    /**
     * Records every controller so that tearDown can destroy it.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    private fun launchFromLauncher(): Activity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val target = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        return start(Class.forName(target.name).asSubclass(Activity::class.java), launcher.setClassName(app, target.name))
    }

    /**
     * Polls up to 150 times, idling first and checking before each 20 ms sleep, so a condition
     * that is already met returns without waiting. After about three seconds of sleeping it throws
     * "timed out".
     */
    private fun until(done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The current onboarding step is whichever fragment sits in the activity's container.
     */
    private fun OnboardingActivity.step(): Fragment? = supportFragmentManager.findFragmentById(binding.container.id)

    private fun openOnboarding(): OnboardingActivity {
        val main = launchFromLauncher()
        // On a first start the main activity finishes immediately after starting onboarding.
        assertTrue(main is MainActivity && main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // Onboarding is built with the very intent that the main activity started.
        val onboarding = start(OnboardingActivity::class.java, next)
        until { onboarding.step() is WelcomeFragment }
        return onboarding
    }

    @Test
    fun aFirstStartShowsTheOnboardingWhichEndsOnTheMainScreen() {
        val onboarding = openOnboarding()

        // Skip jumps from the welcome step straight to the notification step.
        onboarding.findViewById<android.view.View>(R.id.skipButton).performClick()
        until { onboarding.step() is OnboardingNotificationFragment }
        onboarding.step()!!.requireView().findViewById<android.view.View>(R.id.continueButton).performClick()
        until { onboarding.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        // Finishing onboarding stores the flag that later starts read.
        assertTrue(app.appComponent.onboardingPrefsProvider.get().isOnboardingFinished)
    }

    @Test
    fun laterStartsOpenTheMainScreenOnHome() {
        // Marks onboarding as finished, so the main activity stays open instead of routing away.
        app.appComponent.onboardingPrefsProvider.get().isOnboardingFinished = true
        val posted = mutableListOf<Any>()
        val subscription = EventBus.bus.subscribe { posted.add(it) }

        val main = launchFromLauncher() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        subscription.dispose()

        assertFalse(main.isFinishing)
        // The first event posted after launch must be SeekEvent.
        assertEquals(SeekEvent, posted.first())
        assertTrue(main.binding.bottomNavigationView.menu.findItem(R.id.bottomNavHome).isChecked)
    }

    @Test
    fun registeringFromTheOnboardingSignsTheNewUserInAndGoesOnToTheAlertsStep() {
        val onboarding = openOnboarding()
        onboarding.findViewById<android.view.View>(R.id.registerButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Registration is started for a result, with ON_BOARDING_KEY set to true.
        val request = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(RegistrationActivity::class.java.name, request.intent.component!!.className)
        assertTrue(request.intent.getBooleanExtra("ON_BOARDING_KEY", false))

        // the sign-up page: the user creates an account there and the page redirects back with a code
        val registration = start(RegistrationActivity::class.java, request.intent)
        val webView = registration.findViewById<WebView>(R.id.registrationWebView)
        // The page's client_id, redirect_uri and state are echoed to the register endpoint; a
        // missing parameter throws at !!.
        val page = android.net.Uri.parse(shadowOf(webView).lastLoadedUrl)
        val form = FormBody.Builder().add("client_id", page.getQueryParameter("client_id")!!)
            .add("redirect_uri", page.getQueryParameter("redirect_uri")!!).add("state", page.getQueryParameter("state")!!)
            .add("email", "new.fan@example.com").add("password", "Glaziers1861!").build()
        // Redirects are not followed, so the Location header carrying the code can be read.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url("http://localhost:8790/auth/register").post(form).build()).execute()
            .use { it.header("Location")!! }
        // Hands the redirect to the web view's client as if the page had navigated there.
        // Returning true means the client took it over.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        until { registration.isFinishing }
        // Registration must finish with RESULT_OK and leave a token with the auth provider.
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        assertNotNull(runBlocking { AuthProviders.getProvider().getToken() })

        // Delivers the registration result to onboarding by hand, because the two activities were
        // built separately.
        shadowOf(onboarding).receiveResult(request.intent, Activity.RESULT_OK, null)
        until { onboarding.step() is OnboardingNotificationFragment }
    }

    @Test
    fun signingInFromTheOnboardingGoesOnToTheAlertsStep() {
        val onboarding = openOnboarding()
        onboarding.findViewById<android.view.View>(R.id.loginButton).performClick()
        until { onboarding.step() is LoginFragment }
        // Binds the login step's existing view to read and fill its fields.
        val login = LoginBinding.bind(onboarding.step()!!.requireView())
        assertEquals(onboarding.getString(R.string.generic_login_description), login.descriptionTextView.text.toString())

        login.emailEditText.setText("sam.fletcher@example.com")
        login.passwordEditText.setText("Eagles1905!")
        // Submitting valid credentials must advance to the alerts step and leave a token with the
        // auth provider.
        login.loginButton.performClick()
        until { onboarding.step() is OnboardingNotificationFragment }
        assertNotNull(runBlocking { AuthProviders.getProvider().getToken() })
    }
}
