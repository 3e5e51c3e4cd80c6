/*
 * Drives the article fragment under Robolectric against the content stubs that ContentServer
 * prepares before each test and releases after. Each test checks the hero, the block list, each
 * block's rendered view and the events that taps dispatch. open attaches a fragment to a fresh
 * activity and drains the main looper before the asserts run. blocks reads the adapter's list of
 * models, and rendered binds every position by hand to get real views. The events test reads
 * ContentServer.events by index across several fragments opened in one test, so the order of taps
 * fixes the order of entries.
 */
package com.cysanix.bridge.ui.components

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.articles.BridgeUi
import app.articles.ContentServer
import app.content.blocks.ContentBlockAdapter
import app.events2.ScreenEvent
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
class BridgeFragmentTest {

    /**
     * Each test starts from freshly set-up stubs and releases them afterwards, so events from one
     * test are not expected to show up in the next one's list.
     */
    @Before
    fun setUp() = ContentServer.setUp()

    @After
    fun tearDown() = ContentServer.tearDown()

    /**
     * Builds and resumes a bare FragmentActivity and adds the fragment to the content root.
     * commitNow makes the fragment's view exist synchronously, and idling the main looper runs any
     * posted work before the caller asserts. Every call makes a new activity, so one test can open
     * several articles.
     */
    private fun open(articleId: String, style: BridgeFragment.ToolbarStyle = BridgeFragment.ToolbarStyle.HERO): BridgeFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BridgeUi.getArticleFragment(articleId, "CPFC", null, style)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * The block models the adapter currently holds, used for checking ids and resolved fields
     * without rendering anything.
     */
    private val BridgeFragment.blocks get() = (binding.recycler.adapter as ContentBlockAdapter).currentList

    /** Each block as its renderer draws it (null where the renderer gives no view). */
    private fun BridgeFragment.rendered(): List<View?> {
        val recycler = binding.recycler
        val adapter = recycler.adapter as ContentBlockAdapter
        // Holders are created and bound directly, outside the recycler's layout pass, so every
        // position renders whatever the recycler's size. Each call builds new views, so a click
        // must go to a view from the same call.
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            (holder.itemView as ViewGroup).getChildAt(0)
        }
    }

    /**
     * The view type comes from the call site, so a wrong type only fails when the result is used.
     */
    private inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

    @Test
    fun articleOpenedByIdShowsItsHeroAndBlocks() {
        val fragment = open("a-101")

        // After the looper is idle, loading has settled and the refresh indicator is off.
        assertFalse(fragment.binding.swipeRefresh.isRefreshing)
        val hero = fragment.binding.heroContainer.getChildAt(0)
        // With the HERO style, the title appears in the hero view and is also used as the tracked
        // screen name.
        assertEquals("Report: Palace 2-1 West Ham", hero.find<TextView>(R.id.heroBlockTitle).text.toString())
        assertEquals("Report: Palace 2-1 West Ham", fragment.tracker.screen?.name)
        assertEquals(
            listOf("a-101-1", "a-101-2", "a-101-3", "a-101-4", "a-101-5", "a-101-6"),
            fragment.blocks.map { it.id }
        )

        // Destructuring six values relies on the component6 extension at the end of the file.
        val (text, gallery, quote, image, button, related) = fragment.rendered()
        // The text block renders as a WebView. Robolectric's shadow keeps the last HTML loaded
        // into it, and that HTML is searched for the body text.
        assertTrue(shadowOf(text as WebView).lastLoadDataWithBaseURL.data.contains("Palace came from behind"))
        // The gallery block: a carousel of its three images.
        assertEquals("In pictures", gallery!!.find<TextView>(R.id.galleryBlockTitle).text.toString())
        assertEquals(3, gallery.find<androidx.recyclerview.widget.RecyclerView>(R.id.galleryBlockRecycler).adapter!!.itemCount)
        assertEquals("We showed real character in the second half.", quote!!.find<TextView>(R.id.bridgeQuoteText).text.toString())
        assertEquals("A full Holmesdale", image!!.find<TextView>(R.id.imageBlockTitle).text.toString())
        assertEquals("Watch the highlights", button!!.find<MaterialButton>(R.id.buttonBlockButton).text.toString())
        // Related content is resolved: the other first-team article, not this one.
        val relatedBlock = fragment.blocks[5] as ContentBlock.RelatedContentBlock
        assertEquals(listOf("a-102"), relatedBlock.relatedArticles!!.map { it.articleId })
        // The rendered related list matches the resolved model: one entry.
        assertEquals(1, related!!.find<RecyclerView>(R.id.relatedContentRecycler).adapter!!.itemCount)
    }

    @Test
    fun pollCampaignAndFormBlocksAreResolved() {
        // With the STANDARD style, the title goes to the toolbar instead of a hero view.
        val preview = open("a-102", BridgeFragment.ToolbarStyle.STANDARD)
        assertEquals("Preview: Palace v Chelsea", preview.binding.toolbarTitle.text.toString())
        val poll = preview.blocks[2] as ContentBlock.PollBlock
        assertEquals("poll-201", poll.pollId)
        assertEquals(3, poll.options!!.size)
        // The promo block gave way to the campaign it points at.
        val campaign = preview.blocks[3] as ContentBlock.ImageBlock
        assertEquals("Season tickets 2025/26", campaign.title)
        assertTrue(campaign.inCampaign)
        // Rendered views share the blocks' indexes, so views[2] is the poll's view.
        val views = preview.rendered()
        assertEquals("Goal of the month", views[2]!!.find<TextView>(R.id.pollBlockTitle).text.toString())
        assertEquals("Vote now", views[2]!!.find<MaterialButton>(R.id.pollBlockButton).text.toString())

        // A second fragment in the same test. Here the form sits at index 1, after a text block
        // whose rendered view is itself a TextView.
        val competition = open("a-103")
        val form = competition.blocks[1] as ContentBlock.FormBlock
        assertEquals("form-301", form.formId)
        val formViews = competition.rendered()
        assertEquals("Enter our draw for a shirt signed by the whole first team squad.", (formViews[0] as TextView).text.toString())
        assertEquals("Win a signed shirt", formViews[1]!!.find<TextView>(R.id.formBlockTitle).text.toString())
    }

    @Test
    fun blockTapsDispatchTheirEvents() {
        // Taps across three fragments are made in a fixed order, so the event list reads: deep
        // link, share, form, poll.
        val report = open("a-101")
        report.rendered()[4]!!.find<MaterialButton>(R.id.buttonBlockButton).performClick()
        report.binding.shareButton.performClick()

        val competition = open("a-103")
        competition.rendered()[1]!!.find<MaterialButton>(R.id.formBlockButton).performClick()
        val preview = open("a-102")
        preview.rendered()[2]!!.find<MaterialButton>(R.id.pollBlockButton).performClick()

        val events = ContentServer.events
        // Each cast names the event type expected at that position, so a reordered dispatch fails
        // with a ClassCastException.
        assertEquals("palace://videos", (events[0] as ScreenEvent.DeepLinkEvent).deepLinkString)
        assertEquals("a-101", (events[1] as ScreenEvent.ShareArticleEvent).article.articleId)
        assertEquals("form-301", (events[2] as ScreenEvent.OpenFormEvent).form.formId)
        assertEquals("poll-201", (events[3] as ScreenEvent.OpenPollEvent).poll.pollId)
    }

    @Test
    fun aMissingArticleShowsTheEmptyState() {
        // An unknown id makes the fragment show its empty-state layout in place of content.
        val fragment = open("no-such-article")
        assertEquals(View.VISIBLE, fragment.binding.emptyState.root.visibility)
        assertEquals("Article unavailable", fragment.binding.emptyState.titleTextView.text.toString())
    }
}

/**
 * The Kotlin standard library stops List destructuring at component5. This extension adds the
 * sixth, and it throws IndexOutOfBoundsException on a list shorter than six.
 */
private operator fun <T> List<T>.component6(): T = this[5]
