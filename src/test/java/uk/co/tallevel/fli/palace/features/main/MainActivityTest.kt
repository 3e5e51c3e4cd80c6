/*
 * Launches the main activity from the launcher intent after onboarding is marked finished, and
 * drives its bus event handler through the view model. Each test idles the main looper before it
 * asserts, because handling runs through posted work. Started activities are read one at a time
 * through nextStarted. Every controller is recorded so that tearDown destroys it, and tearDown
 * also resets the remote-config minimum version that one test raises.
 */
package uk.co.tallevel.fli.palace.features.main

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.events.ArticleEvent
import app.events.ArticleEventAction
import app.events.BuyEvent
import app.events.ClearEvent
import app.events.EventBus
import app.events.PaywallEvent
import app.events.ScrollEvent
import app.events.SeekEvent
import app.events.StopEvent
import app.events.WebDeepLinkEvent
import app.events.WrappedEvent
import com.cysanix.updater.ui.ForcedUpdateActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/** The main screen as the launcher starts it, and the event handler's branches whose targets are in the build. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT)
        EventBus.post(SeekEvent)
        // a start after the onboarding (LaunchRoutingTest has the first start)
        (RuntimeEnvironment.getApplication() as App).appComponent.onboardingPrefsProvider.get().isOnboardingFinished = true
    }

    /**
     * Keeps every launched controller so that tearDown can pause, stop and destroy each one.
     */
    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        // Restores the minimum version default to 1, which does not trigger the forced update.
        // Otherwise the value 2 from the forced-update test would carry over to later tests.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("android_min_version_code" to 1))
    }

    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val target = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        // The launcher must resolve to MainActivity itself.
        assertEquals(MainActivity::class.java.name, target.name)
        return Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, target.name)).also { started.add(it) }.setup().get()
    }

    /**
     * Posts through the view model and then drains the main looper, so the handler has run before
     * the test asserts.
     */
    private fun MainActivity.handle(event: app.events.BusEvent) {
        mainViewModel.postEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes the intent it returns, so consecutive calls give the started
     * intents in order.
     */
    private fun MainActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun theLauncherOpensTheMainScreenWithItsBottomBar() {
        val activity = launch()

        assertTrue(activity.application is App)
        val menu = activity.binding.bottomNavigationView.menu
        // The bottom bar has exactly these five tabs in this order, and Home starts checked.
        assertEquals(listOf("Home", "Matches", "Scores", "Videos", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(menu.findItem(R.id.bottomNavHome).isChecked)
    }

    @Test
    fun aBuildBelowTheMinimumVersionOpensTheForcedUpdate() {
        // A minimum of 2 is above this build's version code, while the default of 1 that tearDown
        // restores is not.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("android_min_version_code" to 2))

        val activity = launch()
        // Idling lets the asynchronous version check finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ForcedUpdateActivity::class.java.name, activity.nextStarted().component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorsAndBlockedContentShowTheirDialogs() {
        val activity = launch()

        // StopEvent must show the generic error dialog.
        activity.handle(StopEvent)
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)
        assertEquals(activity.getString(R.string.content_generic_error_message), error.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        error.dismiss()

        // Signed out: an article that needs login asks to sign in, and signing in opens the login with the article next.
        val posted = mutableListOf<Any>()
        // Subscribes before handling, so the event posted by the sign-in button is captured.
        val subscription = EventBus.bus.subscribe { posted.add(it) }
        activity.handle(ArticleEventAction(ArticleEvent("article-1")))
        val signIn = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button is the sign-in choice.
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        subscription.dispose()
        val login = posted.filterIsInstance<WrappedEvent>().single()
        // The login request wraps the article event, so the article opens after signing in.
        assertEquals("article-1", (login.inner as ArticleEvent).articleId)
    }

    @Test
    fun thePaywallDeepLinkAsksASignedOutUserToSignInFirst() {
        val activity = launch()
        val posted = mutableListOf<Any>()
        val subscription = EventBus.bus.subscribe { posted.add(it) }

        activity.handle(ScrollEvent)
        // The sleep lets work off the main thread post back before the looper is drained.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        subscription.dispose()
        val login = posted.filterIsInstance<WrappedEvent>().single()
        assertTrue(login.inner is PaywallEvent)
    }

    @Test
    fun linksSettingsAndFeedbackLeaveTheAppThroughIntents() {
        val activity = launch()

        activity.handle(WebDeepLinkEvent("http://localhost:8790/web/shop"))
        // A web deep link starts a view intent for the same URL.
        assertEquals("http://localhost:8790/web/shop", activity.nextStarted().dataString)

        activity.handle(BuyEvent)
        // BuyEvent opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.nextStarted().action)

        activity.handle(ClearEvent)
        // ClearEvent opens an email chooser around a mailto: intent with exactly one recipient,
        // the app's contact address.
        val chooser = activity.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals(activity.getString(R.string.contact_email_address_app), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }
}
