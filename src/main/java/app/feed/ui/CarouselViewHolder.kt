/*
 * Displays a titled, horizontally scrolling row of featured content cards. The nested RecyclerView
 * is configured once when the holder is built, with a shared item pool and one spacing decoration
 * for every row. bind then only swaps the title, the view-all action and the list handed to the
 * carousel adapter.
 */
package app.feed.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import databinding.GenericStateBinding
import recyclerview.extras.CenterSnapHelper
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.util2.dpToPx
import home.feed.FeaturedCarouselAdapter
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.bridge.model.ContentItem
import home.feed.HomeContentAdapter

class CarouselViewHolder private constructor(
    val binding: GenericStateBinding,
    viewPool: RecycledViewPool,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Configured here rather than in bind, so rebinding a recycled row never adds a second
     * decoration or snap helper.
     */
    init {
        with(binding.recyclerView as RecyclerView) {
            adapter = FeaturedCarouselAdapter()
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            CenterSnapHelper().attachToRecyclerView(this)
            addItemDecoration(DECORATION)
            setRecycledViewPool(viewPool)
        }
    }

    /** Shows [titleRes] over [items] as featured cards; "view all" calls [onViewAll]. */
    fun bind(
        @StringRes titleRes: Int,
        items: List<ContentItem>,
        onViewAll: () -> Unit,
        onContent: (ContentItem) -> Unit,
        onShare: (ContentItem) -> Unit,
    ) {
        // Title, view-all and list are replaced on every bind. Each FeaturedContent captures its
        // own ContentItem, so a card's tap or share passes that item to onContent or onShare.
        binding.titleTextView.setText(titleRes)
        binding.viewAllButton.setOnClickListener { onViewAll() }
        (binding.recyclerView.adapter as FeaturedCarouselAdapter).submitList(
            items.map { HomeContentAdapter.HomeItem.FeaturedContent(it, { onContent(it) }, { onShare(it) }) }
        )
    }

    companion object {
        /** A carousel row inflated in [style] (the home screen's dark cards), sharing [pool] with the others. */
        fun create(root: ViewGroup, pool: RecycledViewPool, @StyleRes style: Int): CarouselViewHolder {
            // Views inflated through the ContextThemeWrapper resolve attributes from style layered
            // over the parent's theme.
            val inflater = LayoutInflater.from(ContextThemeWrapper(root.context, style))
            return CarouselViewHolder(GenericStateBinding.inflate(inflater, root, false), pool)
        }

        /**
         * Created once in the companion object and shared by every carousel row: 8 dp horizontal
         * insets, plus 16 dp offsets for the first and last items.
         */
        val DECORATION: SpacingItemDecoration =
            SpacingItemDecoration(
                defaultItemDecoration = Insets(horizontal = dpToPx(8)),
                firstItemOffset = dpToPx(16),
                lastItemOffset = dpToPx(16)
            )
    }

}
