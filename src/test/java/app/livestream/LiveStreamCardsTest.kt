/*
 * Loads the club's streams from the stream service and shows them as LiveStreamAdapter cards in a
 * RecyclerView. For each card, the test checks the title and the live-or-date fields, then clicks
 * the card. Every item's click lambda records its stream id, so the taps can be compared with the
 * stream order at the end.
 */
package app.livestream

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.LiveStream
import app.videostream.StreamServices
import com.cysanix.video.VideoSetup
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R
import java.time.Duration

/** The live-stream cards of the home feed and the videos list, from the club's streams on the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LiveStreamCardsTest {
    @Before
    fun setUp() = VideoSetup.init(RuntimeEnvironment.getApplication())

    @Test
    fun `a live stream's card shows the live badge, an upcoming one its date, and a tap plays it`() {
        // The flow's last emission carries the loaded list; earlier emissions are loading states
        // without data.
        val streams: List<LiveStream> = runBlocking { StreamServices.getStreamService().getAllStream(15).toList() }.last().data!!
        val tapped = mutableListOf<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = LiveStreamAdapter()
        val cards = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(cards)
        // Each item's click handler appends its own stream's id, so clicking the cards in order
        // should rebuild the id list.
        adapter.submitList(streams.map { stream -> LiveStreamAdapter.Item(stream) { tapped += stream.id } })
        // Polls for up to 5 seconds, advancing the main looper 20 ms at a time, until every stream
        // has an attached card.
        val deadline = System.currentTimeMillis() + 5_000
        while (cards.childCount < streams.size && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }

        streams.forEachIndexed { position, stream ->
            val card = cards.findViewHolderForAdapterPosition(position)!!.itemView
            assertEquals(stream.name, card.findViewById<TextView>(R.id.titleTextView).text.toString())
            val badge = card.findViewById<View>(R.id.liveAnimationView)
            // A live card hides the date group (INVISIBLE keeps its space) and shows the live
            // button and the animated badge.
            if (stream.isLive) {
                assertEquals(View.INVISIBLE, card.findViewById<View>(R.id.dateGroup).visibility)
                assertEquals(View.VISIBLE, card.findViewById<View>(R.id.liveButton).visibility)
                assertEquals(View.VISIBLE, badge.visibility)
            } else {
                // An upcoming card removes the live button (GONE) and must show a non-empty date.
                assertEquals(View.GONE, card.findViewById<View>(R.id.liveButton).visibility)
                assertEquals(true, card.findViewById<TextView>(R.id.dateTextView).text.isNotEmpty())
            }
            card.performClick()
        }
        // the Palace v Chelsea stream starts in six days
        assertEquals(false, streams.single { it.id == "ls-2367005" }.isLive)
        // Equal lists mean every card was clicked once, in adapter order.
        assertEquals(streams.map { it.id }, tapped)
    }
}
