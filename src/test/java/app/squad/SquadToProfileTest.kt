/*
 * Runs MainActivity against the local football server: it shows the squad for team t31 in
 * competition 8, checks the rows are in shirt-number order, and taps the ninth player to open his
 * profile. It then checks the profile's bio texts and recreates the activity, expecting the bio to
 * be fetched again and shown once. The activity controller is kept so teardown can stop the
 * activity, and pooled connections are evicted after each test.
 */
package app.squad

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.players.R as PlayersR
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.profile.PlayerBioViewModel
import player.profile.PlayerProfileFragment
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** A team's squad page in the main screen, from the local server, and a tap on a player opening his profile. */
@RunWith(RobolectricTestRunner::class)
class SquadToProfileTest {

    /** The SDK's own tests answer through OptaBackend, a proxy for the local server's port, which the app's football
     *  client takes when it is built (here, first) and uses for new connections: the ones this test opened are dropped. */
    companion object {
        @BeforeClass @JvmStatic
        fun proxyFirst() = com.cysanix.opta.OptaBackend.stop()
    }

    /**
     * Null until the test builds the activity, so tearDown has nothing to stop if the test failed
     * before that.
     */
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // stopped, so its live-stream polling ends with it
        controller?.pause()?.stop()?.destroy()
        com.cysanix.opta.football.core.ICOptaFootballLegacy.optaClient.connectionPool().evictAll()
    }

    @Before
    fun setUp() {
        // Reset on each test, so server state from an earlier test does not carry over.
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
    }

    /**
     * Up to 300 rounds of idling plus a 20 ms sleep, then a failure that names what never arrived.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Collects every TextView's text depth-first in child order, so take(7) below depends on the
     * layout's order; other views add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theSquadIsListedByShirtNumberAndAPlayerOpensHisProfile() {
        // The controller is stored before setup, so tearDown can close the activity even if setup
        // throws.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).also { controller = it }.setup().get()
        with(activity) {
            showFragment(SquadFragment().apply {
                arguments = bundleOf(SquadFragment.TEAM_ID_KEY to "t31", SquadFragment.COMP_ID_KEY to "8")
            })
        }
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(PlayersR.id.opta__recycler)
        waitFor("the squad") {
            // Measured each round because rows arrive asynchronously; 1080×4000 exactly is tall
            // enough to bind the first nine rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            // Position 8 is the ninth row, the last one the checks below read.
            list.findViewHolderForAdapterPosition(8) != null
        }
        val rows = (0..8).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Rows 0 to 8 must read 1 to 9: the squad is sorted by shirt number.
        assertEquals((1..9).map { "$it" }, rows.map { it.findViewById<TextView>(PlayersR.id.opta__shirt_number_tv).text.toString() })
        assertEquals("Tomi Adeyemi", rows[8].findViewById<TextView>(PlayersR.id.opta__player_name_tv).text.toString())

        rows[8].performClick()
        waitFor("the profile") { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is PlayerProfileFragment }
        val profile = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
        assertEquals("Tomi Adeyemi", profile.findViewById<TextView>(PlayersR.id.opta__player_name_tv).text.toString())
        val bio = profile.findViewById<ViewGroup>(R.id.bioContainer)
        // Number, name and position, then each bio label followed by its value.
        assertEquals(listOf("9", "Tomi Adeyemi", "Forward", "Date of birth", "18/09/2001", "Nationality", "Italy"), bio.texts().take(7))

        // rotated: the bio is fetched again and still shown once
        waitFor("the bio") { "The fans pulled us through." in bio.texts() }
        // Snapshot of the bio before the recreate, to compare against afterwards.
        val texts = bio.texts()
        // The state belongs to the profile fragment's own PlayerBioViewModel.
        val bioState = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!)[PlayerBioViewModel::class.java].state
        val shownBefore = bioState.value
        controller!!.recreate()
        // Identity (!==) rather than equality, so a new fetch counts even when its content is the
        // same.
        waitFor("the bio fetched again") { bioState.value !== shownBefore }
        // Extra idle rounds let the restored view bind the new state before it is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val restored = controller!!.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
        // The same texts, in the same order, mean the bio was not added twice after the recreate.
        assertEquals(texts, restored.findViewById<ViewGroup>(R.id.bioContainer).texts())
    }
}
