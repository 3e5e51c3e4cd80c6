/*
 * Walks through the main activity's menu screens the way a user would, with bottom-navigation
 * taps, row taps and posted bus events. It checks the rows each screen lists, the events those
 * rows post and the activities they start. A bus subscription created with the test instance
 * records every event into posted, and tearDown disposes it. Each test calls launch() itself, so
 * it can sign in first. The tall screen qualifier gives lists room to lay out all their rows, and
 * every wait goes through until(), which pumps the main looper and gives up after a bounded number
 * of rounds.
 */
package menu

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.WebViewFragment
import app.bridge.model.ContentItem
import home.ContentSharer
import app.auth.AuthProviders
import kotlinx.coroutines.runBlocking
import app.events.AppSettingsEvent
import app.events.BusEvent
import app.events.ClearEvent
import app.events.DismissEvent
import app.events.EventBus
import app.events.NewsEvent
import app.events.RefreshEvent
import app.events.ResetEvent
import app.events.SeekEvent
import app.events.ToolbarEvent
import app.events3.tap
import app.events3.texts
import app.navigation.NotificationPreferencesFragment
import app.settings.SettingsFragment
import club.quaretia.ClubMenuFragment
import teams.TeamsFragment
import app.squad.SquadFragment
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.annotation.Config
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The menu screens of the shell (More, Club, Settings, Notification preferences, the in-app web page), reached as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ShellScreensTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val posted = mutableListOf<BusEvent>()
    /**
     * Subscribed when the test instance is constructed, before setUp runs, and disposed in
     * tearDown.
     */
    private val subscription = EventBus.bus.subscribe { posted.add(it) }

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        EventBus.post(SeekEvent)
    }

    @After
    fun tearDown() {
        subscription.dispose()
        // controller is lateinit and only launch() sets it, so every test must call launch() or
        // this line throws.
        controller.pause().stop().destroy()
    }

    private fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get()
    }

    /** Runs the main looper (and lets background work such as list diffing finish) until [done]. */
    private fun until(done: () -> Boolean) {
        // Runs at most 100 rounds of an idle plus a 20 ms sleep, roughly two seconds, before the
        // timeout error.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reified so the is-check can test the fragment type at run time; it waits until the container
     * holds that type, then casts.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F {
        until { supportFragmentManager.findFragmentById(R.id.fragmentContainer) is F }
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer) as F
    }

    /** The texts of a list's rows once the list has [count] of them laid out. */
    private fun RecyclerView.rows(count: Int): List<View> {
        try {
            // The list counts as ready only when the adapter holds count items and the same number
            // of child views exist, meaning every row has been laid out.
            until { adapter?.itemCount == count && childCount == count }
        } catch (e: AssertionError) {
            // On a timeout, rethrows with both counts and the texts of each laid-out row, so the
            // failure shows what the list did hold.
            throw AssertionError("items ${adapter?.itemCount}, children $childCount: " + (0 until childCount).map { getChildAt(it).texts() })
        }
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun MainActivity.tapMore(): MoreFragment {
        // Setting the selected item goes through the bottom navigation's listener, as a tap would.
        binding.bottomNavigationView.selectedItemId = R.id.bottomNavMore
        return shown()
    }

    @Test
    fun theMoreTabListsTheMenuAndPostsEachItemsEvent() {
        val activity = launch()
        val more = activity.tapMore()
        val list = more.binding.recyclerView
        // Of the ten rows the first is dropped; each of the other nine must carry exactly one
        // text, its label.
        val labels = list.rows(10).drop(1).map { it.texts().single() }
        assertEquals(
            listOf("News", "Shop", "Tickets", "Memberships", "Premium content", "Teams", "Club", "Profile", "Visit the website"),
            labels
        )
        // Selecting the tab must also leave its menu item checked.
        assertTrue(activity.binding.bottomNavigationView.menu.findItem(R.id.bottomNavMore).isChecked)

        list.tap("News")
        list.tap("Teams")
        assertTrue(posted.contains(NewsEvent))
        // One of the two taps must have posted a RefreshEvent; the check does not say which.
        assertTrue(posted.contains(RefreshEvent))
        // the shop opens outside the app, in a browser tab on the remote-config URL (through the sign-in hand-over
        // once the session has a token)
        list.tap("Shop")
        // peek leaves the intent in place, so the next line can consume it with
        // nextStartedActivity.
        until { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("http://localhost:8790/web/shop"))
    }

    @Test
    fun theClubMenuOpensItsArticlesAndTheFeedbackEmail() {
        val activity = launch()
        // apply runs rows(10) only for its wait and still hands the list on to the tap.
        activity.tapMore().binding.recyclerView.apply { rows(10) }.tap("Club")
        val club = activity.shown<ClubMenuFragment>()
        // The club menu's root view is the list itself, hence the cast of view.
        val list = club.view as RecyclerView
        assertEquals(listOf("Partners", "Travel", "Help", "Contact us"), list.rows(4).map { it.texts().single() })

        list.tap("Travel")
        // Exactly one ToolbarEvent may have been posted, and it must carry the travel article's id
        // resource.
        assertEquals(R.string.travel_bridge_id, posted.filterIsInstance<ToolbarEvent>().single().articleId)

        // Contact writes the feedback e-mail through the system chooser
        list.tap("Contact us")
        assertTrue(posted.contains(ClearEvent))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent sits inside the chooser's EXTRA_INTENT, and its body must contain the
        // device model.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(android.os.Build.MODEL))
    }

    @Test
    fun settingsLeadToTheNotificationPreferences() {
        val activity = launch()
        // the profile's App settings entry posts this
        EventBus.post(AppSettingsEvent)
        val settings = activity.shown<SettingsFragment>()
        // The settings screen's root view is likewise the list, with two rows.
        val list = settings.view as RecyclerView
        assertEquals(listOf("Notification preferences", "Location services"), list.rows(2).map { it.texts().single() })

        list.tap("Notification preferences")
        val prefs = activity.shown<NotificationPreferencesFragment>()
        val prefsList = prefs.view as RecyclerView
        assertEquals(listOf("On the pitch", "Off the pitch"), prefsList.rows(2).map { it.texts().single() })
        prefsList.tap("On the pitch")
        prefsList.tap("Off the pitch")
        // containsAll ignores order and any other events, so each of the two taps only has to have
        // posted one of these.
        assertTrue(posted.containsAll(listOf(DismissEvent, ResetEvent)))
        // the settings screens have a back arrow
        assertTrue(activity.supportFragmentManager.backStackEntryCount > 0)
    }

    @Test
    fun theWebsiteLinkOpensTheInAppWebPageSignedInThroughTheAuthUrl() {
        // Signs in before launch, so the activity starts with a session whose token the web page
        // address can carry.
        runBlocking { AuthProviders.getProvider().login("sam.fletcher@example.com", "Eagles1905!") }
        val activity = launch()

        activity.tapMore().binding.recyclerView.apply { rows(10) }.tap("Visit the website")
        val page = activity.shown<WebViewFragment>()

        val loaded = shadowOf(page.requireView().findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        // The loaded address must start with the auth path carrying the access token and end with
        // the site address as the url parameter. Passing loaded as the message prints the address
        // on failure.
        assertTrue(loaded, loaded.startsWith("http://localhost:8790/auth/webview?access_token="))
        assertTrue(loaded, loaded.endsWith("&url=http://localhost:8790/"))
        // For this link the web page must set no toolbar title.
        assertEquals(null, page.toolbarTitle.value)
    }

    @Test
    fun sharedContentOpensTheShareSheetWithItsLinkOnTheSite() {
        val activity = launch()
        // Shares one item, waits for the chooser, consumes it and returns the text of the intent
        // inside it.
        fun shared(item: ContentItem): String {
            ContentSharer.share(item, EventBus)
            until { shadowOf(activity).peekNextStartedActivity() != null }
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        // GregorianCalendar counts months from 0, so month 0 here is January.
        val date = java.util.GregorianCalendar(2024, 0, 31, 12, 0).time
        val article = ContentItem("a1", "Eze signs", null, "First Team", date, false, null, null, true, null, null)

        // The expected link shows the category and title lowercased with spaces turned into
        // hyphens, followed by the date.
        assertEquals("http://localhost:8790/share/news/first-team/eze-signs/2024-01-31", shared(article))
        // As a video with a slug, the link switches to the video section and uses the slug in
        // place of the category and title.
        assertEquals("http://localhost:8790/share/palace-tv/video/goal-of-the-month/2024-01-31",
            shared(article.copy(isVideo = true, slug = "goal-of-the-month")))
        // without its date the link stops at the section
        assertEquals("http://localhost:8790/share/news/", shared(article.copy(date = null)))
    }

    @Test
    fun theTeamsEntryOpensAPagerOfTheFourSquads() {
        val activity = launch()
        activity.tapMore().binding.recyclerView.apply { rows(10) }.tap("Teams")
        val teams = activity.shown<TeamsFragment>()

        val tabs = teams.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tab count is awaited because the tabs may not exist yet when the screen is first
        // shown.
        until { tabs.tabCount == 4 }
        assertEquals(listOf("Men", "U23", "U18", "Women"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        // every squad page is made, each for its team and the competition remote config names
        until { teams.childFragmentManager.fragments.filterIsInstance<SquadFragment>().size == 4 }
        // Each squad page's arguments pair a team id with a competition id. They are compared as a
        // set, so the fragments' order in the manager does not matter.
        assertEquals(
            setOf("t31" to "8", "t7137" to "114", "t7142" to "115", "t9739" to "41"),
            teams.childFragmentManager.fragments.filterIsInstance<SquadFragment>()
                .map { it.requireArguments().getString("TEAM_ID_KEY") to it.requireArguments().getString("COMP_ID_KEY") }.toSet()
        )
    }
}
