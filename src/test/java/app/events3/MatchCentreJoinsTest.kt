/*
 * Opens the match centre and the member benefits screen through the main activity and checks their
 * header, tabs, first tab, refresh setting and polling. It also drives the match view model
 * directly, with no screen, to check its initial-tab and polling-interval rules. The Opta backend
 * is stopped once before the class runs. tearDown stops the activities, posts SeekEvent and evicts
 * the Opta client's pooled connections, so the next test starts fresh. The private until helper
 * idles the main looper between checks, which screens that depend on posted main-thread work need
 * in order to progress.
 */
package app.events3

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.benefits.MembershipFragment
import app.bridge.model.FixtureItem
import app.bridge.model.GarreMexTab
import app.bridge.model.MatchStatus
import app.events.EventBus
import app.events.MatchEvent
import app.events.SeekEvent
import app.events.SettingsEvent
import app.fenteto.BaseConfigFragment
import app.garremex.GarreMexFragment2
import app.garremex.GarreMexViewModel
import app.garremex.InitialLoadCoroutine
import app.news.NewsFragment
import com.cysanix.opta.football.core.models.Match
import home.feed.HomeContentAdapter
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resource.Resource
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The match centre and the member benefits as the app opens them (MainActivity's event handler), fed by the local server. */
@RunWith(RobolectricTestRunner::class)
class MatchCentreJoinsTest {
    companion object {
        /**
         * Runs once, before any test in the class and before the first activity starts.
         */
        @BeforeClass @JvmStatic
        fun proxyFirst() = com.cysanix.opta.OptaBackend.stop()
    }

    private val screens = MainScreens()
    /**
     * A getter, so each use reads the component of the current application; Robolectric creates a
     * new application for each test.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as App).appComponent

    @Before
    fun setUp() {
        screens.reset()
    }

    @After
    fun tearDown() {
        screens.stop()
        // Posted after the activities are gone, leaving the bus at its default for whatever runs
        // next.
        EventBus.post(SeekEvent)
        // Evicting the pooled connections means no kept-alive connection from this test is reused
        // by the next one.
        com.cysanix.opta.football.core.ICOptaFootballLegacy.optaClient.connectionPool().evictAll()
    }

    private fun launch(): MainActivity = screens.launch()

    private fun until(what: String, done: () -> Boolean) {
        // 500 tries with a 20 ms sleep give a limit of about ten seconds plus idling time. The
        // condition is checked after each idle, so it sees the results of work posted so far.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // Reached only when done never returned true; the message names what was being waited for.
        throw AssertionError("timed out waiting for $what")
    }

    private fun MainActivity.openMatch(id: String): GarreMexFragment2 {
        // The activity's event handler answers a MatchEvent by showing the match centre for that
        // id.
        EventBus.post(MatchEvent(id))
        // Waits for the tabs to be added, not just for the view, so the header and pager checks
        // below run against a filled-in centre.
        until("the match centre's tabs") { (shown() as? GarreMexFragment2)?.let { it.view != null && it.binding.garreMexTabs.tabCount > 0 } == true }
        return shown() as GarreMexFragment2
    }

    /**
     * Collects titles from both featured and plain content rows in list order; mapNotNull drops
     * every other kind of row.
     */
    private fun NewsFragment.titles() = (binding.recyclerView.adapter as HomeContentAdapter).currentList.mapNotNull {
        (it as? HomeContentAdapter.HomeItem.FeaturedContent)?.contentItem?.title ?: (it as? HomeContentAdapter.HomeItem.Content)?.contentItem?.title
    }

    @Test
    fun aLiveMatchOpensOnCommentaryWithItsHeaderTabsAndTenSecondPolling() {
        val centre = launch().openMatch("2367004")
        val card = centre.binding.fixtureCard
        // Builds the title from the two team-name views so that one assertion covers both.
        assertEquals("Crystal Palace v Manchester United", "${card.homeTeamName.text} v ${card.awayTeamName.text}")
        assertEquals("1-0", "${centre.binding.collapsedHomeScore.text}-${centre.binding.collapsedAwayScore.text}")
        val tabs = centre.binding.garreMexTabs
        assertEquals(listOf("News", "Videos", "Line-ups", "Events", "Commentary", "Stats", "Polls"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Index 4 is Commentary in the tab order asserted just above.
        assertEquals(4, centre.binding.garreMexPager.currentItem)
        assertTrue(centre.viewModel.pollingJob?.isActive == true)
    }

    @Test
    fun anUpcomingMatchOpensOnItsNewsTabListingTheMatchArticles() {
        val centre = launch().openMatch("2367005")
        // Checked before any waiting, so the first tab is already selected when the centre's tabs
        // appear.
        assertEquals(0, centre.binding.garreMexPager.currentItem)
        until("the news tab's articles") {
            (centre.childFragmentManager.fragments.firstOrNull { it is BaseConfigFragment } as? NewsFragment)?.let { it.view != null && it.titles().isNotEmpty() } == true
        }
        val news = centre.childFragmentManager.fragments.first { it is BaseConfigFragment } as NewsFragment
        assertEquals(listOf("Preview: Palace v Chelsea"), news.titles())
        // nested in the match centre, the list reloads on the centre's refresh signal, not by its own pull
        assertEquals(false, news.binding.swipeRefreshLayout.isEnabled)
    }

    @Test
    fun settingsEventOpensTheMemberBenefitsArticles() {
        val activity = launch()
        EventBus.post(SettingsEvent)
        until("the member benefits") { (activity.shown() as? MembershipFragment)?.let { it.view != null && it.titles().isNotEmpty() } == true }
        assertEquals(listOf("Ten per cent off in the club shop"), (activity.shown() as MembershipFragment).titles())
        // Shown on its own, the benefits list keeps pull-to-refresh enabled, unlike the news list
        // nested in the centre.
        assertEquals(true, (activity.shown() as MembershipFragment).binding.swipeRefreshLayout.isEnabled)
    }

    /**
     * Only the status and kick-off time vary between fixtures; the teams, competition, id and
     * hidden button are fixed.
     */
    private fun fixture(status: MatchStatus, kickOff: LocalDateTime) = FixtureItem(
        "1", status, null, kickOff, null, "Crystal Palace", null, null, null, emptyList(), "Chelsea", null, null, null,
        emptyList(), "Premier League", FixtureItem.ButtonState.HIDDEN
    )

    /** The tab the match centre opens on, for a match of [status] that kicks off at [kickOff]. */
    private fun initialTab(status: MatchStatus, kickOff: LocalDateTime): Int? {
        // A view model taken straight from the component's provider, with no fragment attached.
        val viewModel = component.garreMexViewModel2Provider.get() as GarreMexViewModel
        viewModel.pollingJob = kotlinx.coroutines.Job()
        // Maps OPTA_FOOTBALL_MATCH to the fixture's id "1"; the news tab and the polls tab share
        // this config.
        val config = app.bridge.model.BridgeConfig(mapOf("OPTA_FOOTBALL_MATCH" to listOf("1")))
        // The same seven tabs in the same order as on screen, so the returned indices line up: 0
        // is News, 2 is Line-ups and 4 is Commentary.
        val tabs = listOf(GarreMexTab.NewsTab(config), GarreMexTab.VideosTab, GarreMexTab.LineupsTab, GarreMexTab.EventsTab,
            GarreMexTab.CommentaryTab, GarreMexTab.StatsTab, GarreMexTab.PollsTab(config))
        // There is no Match and there are no events, so only the fixture's status and kick-off
        // time can decide the tab.
        val payload = GarreMexViewModel.DataPayload(null as Match?, emptyList(), fixture(status, kickOff), tabs)
        // run as the view model runs it: its state is set on the main thread
        val job = CoroutineScope(Dispatchers.Unconfined).launch { InitialLoadCoroutine(Resource.success(payload), viewModel).run() }
        // Waits for the coroutine itself to finish, so the state read below is the load's final
        // state.
        until("the initial tab") { job.isCompleted }
        // The selected index is read from the view model's state after the load, hence Int?.
        return viewModel.state.value!!.selectedTabIndex
    }

    @Test
    fun theInitialTabIsCommentaryWhenLiveLineupsUpToHalfAnHourAfterKickOffElseNews() {
        // now is read once, so every offset is measured from the same instant. Each case builds
        // its own view model.
        val now = LocalDateTime.now()
        // For example, a live match gives 4 (Commentary) both 5 and 80 minutes after kick-off. A
        // fixture 10 minutes past kick-off gives 2 (Line-ups), and 10 minutes before kick-off
        // gives 0 (News). A result 120 minutes after kick-off also gives 0.
        assertEquals(4, initialTab(MatchStatus.LIVE, now.minusMinutes(5)))
        assertEquals(4, initialTab(MatchStatus.LIVE, now.minusMinutes(80)))
        assertEquals(2, initialTab(MatchStatus.FIXTURE, now.minusMinutes(10)))
        assertEquals(0, initialTab(MatchStatus.FIXTURE, now.plusMinutes(10)))
        assertEquals(0, initialTab(MatchStatus.RESULT, now.minusMinutes(120)))
    }

    @Test
    fun pollingRunsEveryThirtySecondsBeforeTenDuringAndNotAfterAMatch() {
        val viewModel = component.garreMexViewModel2Provider.get() as GarreMexViewModel
        // Status strings map to seconds: "fixture" gives 30, "live" gives 10, and both "result"
        // and null give no interval.
        assertEquals(listOf(30L, 10L, null, null), listOf("fixture", "live", "result", null).map { viewModel.pollingIntervalFor(it) })
    }
}
