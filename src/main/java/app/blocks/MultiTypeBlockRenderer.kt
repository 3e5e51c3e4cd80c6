/*
 * Renders four block kinds from one class: buttons, feeds, quotes and related content. Each
 * constructor stores the block with a type code, and createView switches on that code and casts
 * the block back to the matching subtype. Button views take their colours, radius and stroke from
 * theme attributes, according to a style integer read from the theme. Feed and related-content
 * views build a horizontal list that snaps to items, or are hidden when there are no items. Quote
 * views hide their title and author lines when those are empty.
 */
package app.blocks

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.render.ContentClickListener
import app.feed.ArticleFeedAdapter as BridgeFeedAdapter
import app.relatedcontent.BridgeButtonBlockBinding
import app.relatedcontent.BridgeFeedBlockBinding
import app.relatedcontent.BridgeQuoteBlockBinding
import app.relatedcontent.RelatedContentAdapter
import app.relatedcontent.RelatedContentBinding
import recyclerview.extras.CenterSnapHelper
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.ui.support.UiActionRunnable
import app.util2.dpToPx
import app.util2.setVisible
import auth.ThemeAttributes
import com.cysanix.bridge.core.domain.models.ContentBlock
import uk.co.tallevel.fli.palace.R

class MultiTypeBlockRenderer : BlockRenderer<ContentBlock.ButtonBlock> {

    /**
     * Type codes are 0 button, 1 feed, 2 quote and 3 related content. createView depends on this
     * code matching the runtime type of block, because a mismatch makes its casts throw
     * ClassCastException.
     */
    val rendererType: Int
    val block: ContentBlock

    constructor(block: ContentBlock.QuoteBlock) {
        rendererType = 2
        this.block = block
    }

    constructor(block: ContentBlock.FeedBlock) {
        rendererType = 1
        this.block = block
    }

    constructor(block: ContentBlock.RelatedContentBlock) {
        rendererType = 3
        this.block = block
    }

    constructor(block: ContentBlock.ButtonBlock) {
        rendererType = 0
        this.block = block
    }

    override fun createView(parent: ViewGroup) = when (rendererType) {
        0 -> {
            // Wrapping the parent context in the button-block style makes that style the source
            // for every theme attribute resolved below.
            val contextThemeWrapper = ContextThemeWrapper(parent.context, R.style.Bridge_ButtonBlock_Style)
            BridgeButtonBlockBinding.inflate(LayoutInflater.from(contextThemeWrapper), parent, false).let {
                it.buttonBlockButton.text = (block as ContentBlock.ButtonBlock).title
                // When buttonBlockButtonStyle is not set, the typed array yields the default 0,
                // which falls into the first branch. recycle() must come after the read.
                val attrs = it.root.context.obtainStyledAttributes(intArrayOf(R.attr.buttonBlockButtonStyle))
                val buttonStyle = attrs.getInt(0, 0)
                attrs.recycle()
                // Style 2 gives an outlined button with a default 8dp radius and a 1dp stroke.
                // Style 3 sets only the colours and posts a UiActionRunnable. Every other value,
                // including 0, gives a filled button with a default radius of 0.
                when(buttonStyle) {
                    !in 2..3 -> {
                        it.buttonBlockButton.setBackgroundColor(
                            ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonBackgroundColor, Color.LTGRAY)
                        )
                        it.buttonBlockButton.setTextColor(
                            ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonTextColor, Color.BLACK)
                        )
                        it.buttonBlockButton.cornerRadius =
                            ThemeAttributes.resolveDimension(it.buttonBlockButton.context, R.attr.buttonBlockButtonRadius, 0f).toInt()
                    }
                    2 -> {
                        it.buttonBlockButton.setBackgroundColor(
                            ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonBackgroundColor, Color.LTGRAY)
                        )
                        it.buttonBlockButton.cornerRadius =
                            ThemeAttributes.resolveDimension(it.buttonBlockButton.context, R.attr.buttonBlockButtonRadius, 8.dpToPx().toFloat()).toInt()
                        it.buttonBlockButton.setTextColor(
                            ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonTextColor, Color.BLACK)
                        )
                        // The stroke reuses the text-colour attribute, so the border always
                        // matches the label colour.
                        it.buttonBlockButton.strokeColor =
                            ColorStateList.valueOf(ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonTextColor, Color.BLACK))
                        it.buttonBlockButton.strokeWidth =
                            ThemeAttributes.resolveDimension(it.buttonBlockButton.context, R.attr.buttonBlockButtonBorderWidth, 1.dpToPx().toFloat()).toInt()
                    }
                    3 -> {
                        it.buttonBlockButton.setBackgroundColor(
                            ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonBackgroundColor, Color.LTGRAY)
                        )
                        it.buttonBlockButton.setTextColor(
                            ThemeAttributes.resolveColor(it.buttonBlockButton.context, R.attr.buttonBlockButtonTextColor, Color.BLACK)
                        )
                        // post() queues the runnable on the button's UI thread instead of running
                        // it during inflation.
                        it.buttonBlockButton.post(
                            UiActionRunnable(it.buttonBlockButton)
                        )
                    }
                }

                // A click listener is attached only when link or deepLink is non-empty. With both
                // null or empty, tapping the button does nothing.
                if ((block as ContentBlock.ButtonBlock).link?.isNotEmpty() == true || (block as ContentBlock.ButtonBlock).deepLink?.isNotEmpty() == true) {
                    it.buttonBlockButton.setOnClickListener(ContentClickListener(this))
                }
                it.root
            }
        }

        1 -> {
            BridgeFeedBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                val feedRecycler = it.feedRecycler
                // A null or empty article list calls setVisible(false, false) on the root and
                // skips the title and list setup entirely.
                if ((block as ContentBlock.FeedBlock).feedArticles.isNullOrEmpty()) {
                    it.root.setVisible(false, false)
                } else {
                    it.feedTitle.text = (block as ContentBlock.FeedBlock).title
                    feedRecycler.run {
                        (0 until itemDecorationCount).forEach { index -> removeItemDecorationAt(index) }
                        // Adds 16dp before the first item and after the last, and an 8dp
                        // horizontal inset on every item, with values converted by dpToPx.
                        addItemDecoration(
                            SpacingItemDecoration(
                                firstItemOffset = 16.dpToPx(),
                                lastItemOffset = 16.dpToPx(),
                                defaultItemDecoration = Insets(horizontal = 8.dpToPx()),
                                orientation = RecyclerView.HORIZONTAL
                            )
                        )
                        // A new adapter is assigned on every call, so the cast before submitList
                        // always finds a BridgeFeedAdapter.
                        adapter = BridgeFeedAdapter()
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        CenterSnapHelper().attachToRecyclerView(this)
                    }
                    (feedRecycler.adapter as BridgeFeedAdapter).submitList((block as ContentBlock.FeedBlock).feedArticles)
                    // Visibility is set explicitly in both branches.
                    it.root.setVisible(true, false)
                }
                it.root
            }
        }

        2 -> {
            BridgeQuoteBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                // The quote text is always assigned. The title and author are assigned even when
                // null, then shown only when non-null and non-empty.
                it.bridgeQuoteText.text = (block as ContentBlock.QuoteBlock).text
                it.bridgeQuoteTitle.text = (block as ContentBlock.QuoteBlock).title
                it.bridgeQuoteTitle.setVisible((block as ContentBlock.QuoteBlock).title.isNullOrEmpty().not(), false)
                it.bridgeQuoteAuthor.text = (block as ContentBlock.QuoteBlock).author
                it.bridgeQuoteAuthor.setVisible((block as ContentBlock.QuoteBlock).author.isNullOrEmpty().not(), false)
                it.root
            }
        }

        else -> {
            // Reached for code 3, and also for any code the branches above do not match.
            RelatedContentBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                val relatedRecycler = it.relatedContentRecycler
                if ((block as ContentBlock.RelatedContentBlock).relatedArticles.isNullOrEmpty()) {
                    it.root.setVisible(false, false)
                } else {
                    it.relatedContentTitle.text = (block as ContentBlock.RelatedContentBlock).title
                    // Unlike the feed title, the related-content title is hidden when it is null
                    // or empty.
                    it.relatedContentTitle.setVisible((block as ContentBlock.RelatedContentBlock).title.isNullOrEmpty().not(), false)
                    relatedRecycler.run {
                        (0 until itemDecorationCount).forEach { index -> removeItemDecorationAt(index) }
                        addItemDecoration(
                            SpacingItemDecoration(
                                firstItemOffset = 16.dpToPx(),
                                lastItemOffset = 16.dpToPx(),
                                defaultItemDecoration = Insets(horizontal = 8.dpToPx()),
                                orientation = RecyclerView.HORIZONTAL
                            )
                        )
                        // As in the feed branch, the adapter is replaced on each call, so the
                        // later cast to RelatedContentAdapter matches what was assigned here.
                        adapter = RelatedContentAdapter()
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        CenterSnapHelper().attachToRecyclerView(this)
                    }
                    (relatedRecycler.adapter as RelatedContentAdapter).submitList((block as ContentBlock.RelatedContentBlock).relatedArticles)
                    it.root.setVisible(true, false)
                }

                it.root
            }
        }
    }
}
