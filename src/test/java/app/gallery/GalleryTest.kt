/*
 * Renders a carousel gallery block through ContentBlockAdapter in a plain RecyclerView and clicks
 * the second image. It then follows GalleryPreviewFragment as its next and previous buttons page
 * through three images. Each step waits on the await helper, which polls the main looper until a
 * value appears. At each step the indicator text and the arrow visibility are checked: an arrow is
 * hidden at its end of the list.
 */
package app.gallery

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.bridge.core.domain.models.ContentBlock
import app.content.blocks.ContentBlockAdapter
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

/** An article's gallery block, a carousel: a tapped image opens the preview at that image, which pages on with its buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GalleryTest {
    /**
     * Three image blocks, numbered 1 to 3, that the gallery block wraps in this order.
     */
    private val images = (1..3).map {
        ContentBlock.ImageBlock("img-$it", "Title $it", "Caption $it", "http://localhost:8790/img/gallery-$it.png", null, null, null, false)
    }

    @Before
    fun setUp() {
        // as App sets image loading up
        VideoSetup.init(RuntimeEnvironment.getApplication())
        // The image loader is a shared global that the image views read, so it is set before any
        // block binds.
        ImageLoaderHolder.imageLoader = PicassoImageLoader()
    }

    /**
     * Polls for up to 5 seconds, sleeping 10 ms and advancing the main looper by 20 ms each round,
     * until value returns non-null. If the deadline passes, the final !! throws, which fails the
     * test.
     */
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
        // an article's content blocks, as the article screen lists them: the gallery block renders as a carousel
        val blocks = ContentBlockAdapter()
        val article = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = blocks
        }
        activity.setContentView(article)
        // submitList diffs asynchronously, so the gallery's view holder may not exist yet and is
        // awaited below.
        blocks.submitList(listOf(ContentBlock.GalleryBlock("gallery-1", images, "Matchday", ContentBlock.GalleryType.CAROUSEL)))
        val carousel = activity.await { article.findViewHolderForAdapterPosition(0) }
            .itemView.findViewById<RecyclerView>(R.id.galleryBlockRecycler)
        // Only the first two characters are compared: the count 3 and the space after it, whatever
        // words follow.
        assertEquals("3 ", article.findViewById<TextView>(R.id.galleryBlockNumberOfImages).text.toString().take(2))
        carousel.scrollToPosition(1) // the images are a screen wide: swipe to the second
        val second = activity.await { carousel.findViewHolderForAdapterPosition(1) }
        second.itemView.performClick()

        // The click adds the preview fragment asynchronously. This waits until the fragment exists
        // and has its view.
        val preview = activity.await { activity.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().firstOrNull()?.view }
        val indicator = preview.findViewById<TextView>(R.id.bridgeGalleryPreviewIndicator)
        val next = preview.findViewById<View>(R.id.bridgeGalleryPreviewNext)
        val prev = preview.findViewById<View>(R.id.bridgeGalleryPreviewPrev)
        // The indicator counts from 1, so the second image (position 1) reads "2 / 3".
        assertEquals("2 / 3", indicator.text.toString())
        // Both arrows show at a middle position.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(prev.visibility, next.visibility))

        next.performClick()
        // takeIf yields null until the text matches, so await keeps polling until the page change
        // has been applied.
        activity.await { indicator.text.toString().takeIf { it == "3 / 3" } }
        // On the last image the next arrow is GONE, while previous stays visible.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(prev.visibility, next.visibility))
        prev.performClick()
        activity.await { indicator.text.toString().takeIf { it == "2 / 3" } }
        prev.performClick()
        activity.await { indicator.text.toString().takeIf { it == "1 / 3" } }
        // Back on the first image, only the previous arrow is hidden.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(prev.visibility, next.visibility))
    }
}
