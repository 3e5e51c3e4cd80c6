/*
 * Renders a titled, horizontally scrolling carousel of a block's related articles, or a hidden
 * view when there are none. Each article is mapped to a content item and wrapped as featured
 * carousel content. The result is submitted to a new adapter, with taps going to onArticleClicked
 * and share taps to onArticleSelected.
 */
package app.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.blocks.BlockRenderer
import app.bridge.model.ContentItem
import app.util2.dpToPx
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock.RelatedContentBlock
import databinding.RelatedContentBinding
import home.feed.ArticleMapper
import home.feed.FeaturedCarouselAdapter as CarouselContentAdapter
import home.feed.HomeContentAdapter
import recyclerview.extras.CenterSnapHelper
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

class RelatedContentRenderer(
    val block: RelatedContentBlock,
    val onArticleClicked: (ContentItem) -> Unit,
    val onArticleSelected: (ContentItem) -> Unit,
) : BlockRenderer<RelatedContentBlock> {

    override fun createView(parent: ViewGroup): View? {
        // Inflated against the parent to get its layout params but not attached, so the caller
        // adds the returned root.
        val binding = RelatedContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // A null or empty list still returns a non-null root, only hidden, rather than null.
        if (block.relatedArticles.isNullOrEmpty()) {
            binding.root.setVisible(false, false)
            return binding.root
        }

        binding.titleTextView.text = block.title
        with(binding.recyclerView) {
            (0 until itemDecorationCount).forEach { i ->
                removeItemDecorationAt(i)
            }
            // Adds 16dp before the first item and after the last, and 4dp left and right of every
            // item, laid out horizontally.
            addItemDecoration(
                SpacingItemDecoration(
                    firstItemOffset = dpToPx(16),
                    lastItemOffset = dpToPx(16),
                    defaultItemDecoration = Insets(dpToPx(4)),
                    orientation = LinearLayoutManager.HORIZONTAL,
                ),
            )
            // The adapter is set here as a CarouselContentAdapter, and the cast when submitting
            // the list depends on that.
            adapter = CarouselContentAdapter()
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            CenterSnapHelper().attachToRecyclerView(this)
        }

        (binding.recyclerView.adapter as CarouselContentAdapter).submitList(
            block.relatedArticles
                ?.map { ArticleMapper.toContentItem(it, true) }
                ?.map {
                    // Both callbacks receive the mapped content item, not the raw related article.
                    HomeContentAdapter.HomeItem.FeaturedContent(
                        contentItem = it,
                        onClicked = { onArticleClicked.invoke(it) },
                        onShareClick = { onArticleSelected.invoke(it) },
                    )
                },
        )

        // Visibility is set explicitly, mirroring the hidden state used for the empty case.
        binding.root.setVisible(true, false)
        return binding.root
    }
}
