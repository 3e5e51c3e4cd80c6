/*
 * Checks the main activity's shell as a signed-out user meets it: article polls and Bridge deep
 * links, the sign-in gate behind the profile icon and live streams, the analytics screen view,
 * per-screen toolbar styling, the web shortcut, and the syncing of push tags. The bus subscription
 * is made when the test instance is built, before any activity exists, so every event posted
 * during the test lands in posted. tearDown disposes it before stopping the activities. launch
 * waits for Home, so each test begins at the start destination. Assertions mix view state, caught
 * bus events, started intents, and state held by the analytics tracker, the push SDK and the local
 * server.
 */
package app.events3

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import com.onesignal.OneSignal
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import org.json.JSONObject
import app.bridge.model.BridgeOption
import app.notifications.forgetDevice
import app.notifications.newProcessOnline
import app.notifications.serverTags
import app.events.AppSettingsEvent
import app.settings.SettingsFragment
import app.articles.BridgeUi
import app.auth.AuthProviders
import app.event.LiveStream
import app.event.MediaItem
import app.events.ArticleEvent
import app.events.ContentEvent as LiveStreamEvent
import app.events.EventBus
import app.events.OpenEvent
import app.events.VideoEvent2
import app.events.WrappedEvent
import app.events2.ScreenEvent
import app.tickets2.TicketingTestSetup.waitUntil
import com.cysanix.bridge.ui.components.BridgeFragment
import com.cysanix.fs2.auth.ElratecAuthProvider
import kotlinx.coroutines.runBlocking
import livestream.LiveStreamExternalIds
import home.HomeFragment
import login.LoginFragment
import memberships.MembershipsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import poll.PollDialogFragment
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The main screen's Bridge hooks, profile icon and live-stream event, as a signed-out user reaches them. */
@RunWith(RobolectricTestRunner::class)
class ShellJoinsTest {
    private val screens = MainScreens()
    private val posted = mutableListOf<Any>()
    /**
     * Made along with the instance, so it also catches events posted by reset and during launch.
     */
    private val subscription = EventBus.bus.subscribe { posted.add(it) }

    @Before
    fun setUp() = screens.reset()

    @After
    fun tearDown() {
        // Disposed first, so events posted while the activities shut down are not collected.
        subscription.dispose()
        screens.stop()
    }

    /** The main screen once its start destination (Home) is shown. */
    private fun launch(): MainActivity =
        screens.launch().also { activity -> waitUntil { activity.shown() is HomeFragment } }

    /**
     * Depth-first search by id that counts the view itself. It returns the first match, or null
     * when no view in the tree has that id.
     */
    private fun View.find(id: Int): View? =
        if (this.id == id) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(id) } }

    @Test
    fun anArticlesPollOpensTheSheetAndABridgeDeepLinkOpensItsScreen() {
        val activity = launch()
        EventBus.post(ArticleEvent("a-102", BridgeFragment.ToolbarStyle.STANDARD))
        var vote: View? = null
        waitUntil {
            val article = activity.shown() as? BridgeFragment
            // The list is laid out 20000 px tall on every try so that the poll block, far down the
            // article, gets a view; the id search only finds rows that have been bound.
            article?.binding?.recycler?.run { measure(1080, 20000); layout(0, 0, 1080, 20000) }
            // The search runs on the whole article view and is repeated on each try.
            vote = article?.view?.find(R.id.pollBlockButton)
            vote != null
        }
        vote!!.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag(PollDialogFragment::class.java.canonicalName) != null }
        // voted, the poll is shared with the app's name
        val sheet = activity.supportFragmentManager.findFragmentByTag(PollDialogFragment::class.java.canonicalName) as PollDialogFragment
        val options = sheet.viewBinding.pollFragmentRecyclerView
        // tap finds the option by its exact text and clicks the nearest clickable view around it.
        options.tap("Quinlan v West Ham")
        // The action button's label changes after each click. Each wait confirms the poll has
        // moved to the next step before clicking, going from voting to the results to sharing.
        for (label in listOf("Vote", "See the results", "Share the poll")) {
            waitUntil { sheet.viewBinding.pollFragmentActionButton.text.toString() == label }
            sheet.viewBinding.pollFragmentActionButton.performClick()
        }
        // Sharing starts a chooser activity, which carries the intent being shared in
        // EXTRA_INTENT.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with " on " followed by the app's name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" on Palace"))

        // Dispatching a DeepLinkEvent through BridgeUi, as a Bridge screen would, makes the
        // activity navigate to the link's screen.
        BridgeUi.dispatch(ScreenEvent.DeepLinkEvent("palace://memberships"))
        waitUntil { activity.shown() is MembershipsFragment }
    }

    @Test
    fun theProfileIconAndALiveStreamAskASignedOutUserToSignIn() {
        val activity = launch()
        // Idles on each try because the profile state arrives through work posted on the main
        // looper.
        waitUntil { shadowOf(Looper.getMainLooper()).idle(); activity.profileViewModel.state.value != null }
        // signed out: the icon's picture, no initials
        assertEquals(View.VISIBLE, activity.binding.profileIconView.iconImageView.visibility)
        assertEquals("", activity.binding.profileIconView.label.text.toString())

        activity.binding.profileIconView.root.performClick()
        // The click posts a WrappedEvent around OpenEvent; assertSame checks that it wraps the
        // OpenEvent object itself.
        assertSame(OpenEvent, posted.filterIsInstance<WrappedEvent>().single().inner)
        waitUntil { activity.shown() is LoginFragment }

        // Minimal stubs: one video media entry, a live stream that is live and carries it, and
        // empty external ids.
        val media = object : MediaItem {
            override val entryId = "0_live1"
            override val mediaType = "video"
        }
        val stream = object : LiveStream {
            override val id = "ls-1"
            override val name = "Palace v Spurs: live"
            override val description = ""
            override val startDate = ""
            override val isLive = true
            override val mediaData = listOf(media)
            override val externalIds = object : LiveStreamExternalIds {}
        }
        // Cleared so that only events from the stream post are counted.
        posted.clear()
        EventBus.post(LiveStreamEvent(stream))
        // Idling runs the handler's posted work before the caught events are read.
        shadowOf(Looper.getMainLooper()).idle()
        // For a signed-out user, the stream post gets the same sign-in OpenEvent and never a
        // VideoEvent2, so nothing plays.
        assertSame(OpenEvent, posted.filterIsInstance<WrappedEvent>().single().inner)
        assertTrue(posted.none { it is VideoEvent2 })
    }

    @Test
    fun homesScreenViewReachesSnowplowWhenTheUserMovesOn() {
        val activity = launch()
        // Waits for Home's list to have rows, so the Home screen view belongs to a loaded screen
        // before the user leaves it.
        waitUntil { ((activity.shown() as HomeFragment).binding.homeRecyclerView.adapter?.itemCount ?: 0) > 0 }
        activity.tapMore("News")
        // Reads the data map of every self-describing event still waiting in the tracker's
        // emitter.
        fun views() = Tracker.instance().emitter.events.filterIsInstance<SelfDescribing>().map { it.eventData.map["data"] as Map<*, *> }
        // Home's screen view shows up once the user has moved on to News.
        waitUntil { views().any { it["name"] == "Home" } }
    }

    @Test
    fun eachScreenStylesTheToolbarFromHomeToAnArticleAndSettingsAndBack() {
        val activity = launch()
        val bar = activity.supportActionBar!!
        // the shown parts: action bar, back arrow, crest badge, profile icon, bottom bar; and the title
        fun toolbar() = with(activity.binding) {
            shadowOf(Looper.getMainLooper()).idle()
            // The back arrow counts as shown when the DISPLAY_HOME_AS_UP bit is set in
            // displayOptions.
            listOf(bar.isShowing, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0, toolbarBadge.isShown,
                profileIconView.root.isShown, bottomNavigationView.isShown) to collapsingToolbarLayout.title?.toString()
        }
        // On Home, the bar, badge, profile icon and bottom bar are shown, with no back arrow and
        // no title.
        val home = listOf(true, false, true, true, true) to null
        assertEquals(home, toolbar())

        // the article has its own toolbar: the app's is hidden, the bottom bar stays
        EventBus.post(ArticleEvent("a-102", BridgeFragment.ToolbarStyle.STANDARD))
        waitUntil { activity.shown() is BridgeFragment }
        val article = listOf(false, true, false, false, true) to null
        assertEquals(article, toolbar())

        EventBus.post(AppSettingsEvent)
        waitUntil { activity.shown() is SettingsFragment }
        // Settings shows the bar, a back arrow and its title, without the badge or profile icon.
        assertEquals(listOf(true, true, false, false, true) to "App settings", toolbar())

        // back up to the article, then Home, each styled again
        activity.onSupportNavigateUp()
        waitUntil { activity.shown() is BridgeFragment }
        assertEquals(article, toolbar())
        activity.onSupportNavigateUp()
        waitUntil { activity.shown() is HomeFragment }
        assertEquals(home, toolbar())

        // a tab: its title and the videos' filter, no back arrow
        activity.binding.bottomNavigationView.selectedItemId = R.id.bottomNavVideos
        waitUntil { activity.shown() is app.videos.VideosFragment }
        // The videos tab shows its title with no back arrow, badge or profile icon.
        assertEquals(listOf(true, false, false, false, true) to "Palace TV", toolbar())
        assertTrue(activity.binding.filterButton.isShown)
    }

    @Test
    fun theWebShortcutOpensTheClubSiteOverHome() {
        // The activity reads this shortcut extra at start; DefaultOption selects the web shortcut.
        val shortcut = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("APP_SHORTCUT_KEY", BridgeOption.DefaultOption)
        val activity = screens.launch(shortcut)

        waitUntil { activity.shown() is HomeFragment }
        // The site opens in another activity while Home stays underneath; nextStartedActivity
        // gives that intent's data.
        assertEquals("http://localhost:8790/", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.binding.toolbarBadge.isShown)
    }

    @Test
    fun theStartSendsTheDefaultAlertTagsForTheDeviceAndTheUsersIdTag() {
        // Signs in directly through the auth provider before launch, so the app's start already
        // sees a user.
        runBlocking { (AuthProviders.getProvider() as ElratecAuthProvider).login("sam.fletcher@example.com", "Eagles1905!") }
        // forgetDevice runs here and again in finally, so tags from other runs neither affect this
        // test nor outlive it.
        forgetDevice()
        newProcessOnline() // the app's own WorkManager, on a validated network (the sync's constraint)
        try {
            launch()
            // The eight default tags, each set to "true".
            val defaults = listOf("f-subscribed-opta-t31", "lineupAlert", "kickoffAlert", "halfTimeAlert", "fullTimeAlert",
                "goalAlert", "missedPenaltyAlert", "breakingnews").associateWith { "true" }
            // Waits until the server's copy holds all eight tags before comparing them.
            waitUntil { serverTags().size == 8 }
            assertEquals(defaults, serverTags())
            var push = JSONObject()
            // getTags answers asynchronously, so each try asks again and lets the callback replace
            // push. The wait ends at nine keys that include fsId, which is the eight defaults plus
            // the user's id.
            waitUntil { OneSignal.getTags { push = it!! }; push.has("fsId") && push.length() == 9 }
            // The push SDK holds the defaults plus fsId set to the signed-in user's id.
            assertEquals(defaults + ("fsId" to "1001"), push.keys().asSequence().associateWith { push.getString(it) })
        } finally {
            forgetDevice()
        }
    }
}
