/*
 * Shows featured home items as a horizontal carousel of cards, each 280 dp wide. List diffs run on
 * a dedicated single-thread executor. Each row is bound through ContentBinder, and two views on
 * the card forward taps to the item's onClicked callback.
 */
package home.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feed.ui.CarouselItemBinding
import app.feed.ui.ContentBinder
import app.util2.dpToPx
import home.feed.HomeContentAdapter.HomeItem
import java.util.concurrent.Executors

class FeaturedCarouselAdapter : ListAdapter<HomeItem.FeaturedContent, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(diffCallback)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CarouselViewHolder.
        val carouselViewHolder = holder as CarouselViewHolder
        // Destructuring follows the FeaturedContent constructor order: content item, click
        // callback, then share callback.
        val (contentItem, onClicked, onShareClicked) = getItem(position)
        ContentBinder.bindContent(carouselViewHolder.binding, contentItem, onShareClicked)
        // The click area and the whole layout both call the same callback, so a tap anywhere on
        // the card opens the item.
        holder.binding.itemClickArea.setOnClickListener { onClicked() }
        holder.binding.itemLayout.setOnClickListener { onClicked() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding =
            CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CarouselViewHolder(itemBinding)
    }

    companion object {

        private val diffCallback = object :
            DiffUtil.ItemCallback<HomeItem.FeaturedContent>() {

            // stableId falls back to a random UUID when contentId is null, so such an item never
            // matches its earlier copy and is redrawn as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: HomeItem.FeaturedContent, newItem: HomeItem.FeaturedContent): Boolean =
                oldItem.stableId == newItem.stableId

            // Data-class hashCode covers all three properties, including both callbacks.
            override fun areContentsTheSame(oldItem: HomeItem.FeaturedContent, newItem: HomeItem.FeaturedContent): Boolean =
                oldItem.hashCode() == newItem.hashCode()

        }
    }

    class CarouselViewHolder(val binding: CarouselItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // 280 dp is converted to pixels for the fixed card width, and the height wraps its
            // content.
            val paddingAndWidth = dpToPx(280)

            binding.root.layoutParams = ConstraintLayout.LayoutParams(paddingAndWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        companion object {
            /**
             * Equals the default view type 0, which the adapter reports because it does not
             * override getItemViewType.
             */
            const val VIEW_TYPE = 0
        }
    }
}
