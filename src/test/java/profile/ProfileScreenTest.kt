/*
 * Starts the local server and a full MainActivity, then posts ProfileEvent through the activity's
 * main view model and reads the menu from the resulting ProfileFragment's MenuAdapter. The menu
 * fills asynchronously. idleUntil therefore alternates idling the main looper with short real
 * sleeps for up to ten seconds, then asserts the condition. The activity is paused, stopped and
 * destroyed after each test.
 */
package profile

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.events.ProfileEvent
import login.LoginFragment
import menu2.MenuAdapter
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
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The profile screen as the main screen opens it for a ProfileEvent (the More menu's Profile entry). */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so each read goes through the controller that setUp builds.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Asserting again makes a timeout fail the test instead of passing silently.
        assertTrue(condition())
    }

    @Test
    fun aSignedOutVisitorSeesSignInAndAppSettingsAndSignInOpensTheLoginScreen() {
        activity.mainViewModel.postEvent(ProfileEvent)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the event opened no profile fragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        // The fragment's root view is the list itself.
        val list = fragment.requireView() as RecyclerView
        val adapter = list.adapter as MenuAdapter

        idleUntil { adapter.currentList.size == 3 }
        // Action items become their title strings; anything else, such as the separator, becomes
        // "-".
        val titles = adapter.currentList.map { (it as? MenuAdapter.MenuItem2.ActionItem)?.let { item -> activity.getString(item.title) } ?: "-" }
        assertEquals(listOf("Sign in / Register", "-", "App settings"), titles)

        (adapter.currentList[0] as MenuAdapter.MenuItem2.ActionItem).onClick()
        // Clicking Sign in must end with a LoginFragment somewhere in the activity's fragment
        // manager.
        idleUntil { activity.supportFragmentManager.fragments.any { it is LoginFragment } }
    }
}
