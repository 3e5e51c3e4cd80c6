package app.gallery

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.bridge.core.domain.models.ContentBlock
import org.junit.Assert.assertEquals
import org.junit.Before
import java.time.Duration
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import com.cysanix.video.VideoSetup
import app.imageloader.ImageLoaderHolder
import app.imageloader.PicassoImageLoader
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

/** An article's gallery carousel: a tapped image opens the preview at that image, which pages on with its buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GalleryTest {
    private val images = (1..3).map {
        ContentBlock.ImageBlock("img-$it", "Title $it", "Caption $it", "http://localhost:8790/img/gallery-$it.png", null, null, null, false)
    }

    @Before
    fun setUp() {
        // as App sets image loading up
        VideoSetup.init(RuntimeEnvironment.getApplication())
        ImageLoaderHolder.imageLoader = PicassoImageLoader()
    }

    private fun <T> FragmentActivity.await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 5_000
        while (value() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return value()!!
    }

    @Test
    fun `a carousel image opens the preview at it, and next and previous page through the images`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = GalleryAdapter(ContentBlock.GalleryType.CAROUSEL)
        val carousel = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(carousel)
        adapter.submitList(images)
        val second = activity.await { carousel.findViewHolderForAdapterPosition(1) }
        second.itemView.performClick()

        val preview = activity.await { activity.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().firstOrNull()?.view }
        val indicator = preview.findViewById<TextView>(R.id.bridgeGalleryPreviewIndicator)
        val next = preview.findViewById<View>(R.id.bridgeGalleryPreviewNext)
        val prev = preview.findViewById<View>(R.id.bridgeGalleryPreviewPrev)
        assertEquals("2 / 3", indicator.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(prev.visibility, next.visibility))

        next.performClick()
        activity.await { indicator.text.toString().takeIf { it == "3 / 3" } }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(prev.visibility, next.visibility))
        prev.performClick()
        activity.await { indicator.text.toString().takeIf { it == "2 / 3" } }
        prev.performClick()
        activity.await { indicator.text.toString().takeIf { it == "1 / 3" } }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(prev.visibility, next.visibility))
    }
}
