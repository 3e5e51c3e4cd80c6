/*
 * Drives the main home feed: a mixed list of featured, regular, campaign, loading and live-stream
 * rows. Each HomeItem subtype carries a stableId for diffing and a fixed view type number.
 * onCreateViewHolder maps that number to a holder class, and onBindViewHolder casts the holder by
 * item subtype, so the two mappings must stay in step. Diffs are computed on one dedicated
 * background thread.
 */
package home.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.ContentItem
import app.feed.model.LiveStream
import app.feed.ui.ArticleItemViewHolder
import app.feed.ui.ArticleViewHolder
import app.feed.ui.CampaignViewHolder
import app.feed.ui.ContentBinder
import app.feed.ui.LiveStreamCarouselViewHolder
import app.feed.ui.LoadMoreViewHolder
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.util.UUID
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R

class HomeContentAdapter : ListAdapter<HomeContentAdapter.HomeItem, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(diffCallback)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {
    /**
     * viewType values 0 to 4 must match the branches of onCreateViewHolder, or creating a holder
     * throws.
     */
    sealed class HomeItem(val stableId: String, val viewType: Int) {
        /**
         * A null contentId gives a new random id each time an item is built, so rebuilding the
         * list makes such rows look new to the differ.
         */
        data class FeaturedContent(val contentItem: ContentItem, val onClicked: () -> Unit, val onShareClick: () -> Unit) : HomeItem(contentItem.contentId ?: UUID.randomUUID().toString(), 0)
        data class Content(val contentItem: ContentItem, val onClicked: () -> Unit, val onShareClick: () -> Unit) : HomeItem(contentItem.contentId ?: UUID.randomUUID().toString(), 1)
        /**
         * Loading and live-stream rows use fixed ids, so they match across updates as long as the
         * list holds at most one of each.
         */
        object LoadingItem : HomeItem("LOADING", 2)
        /**
         * The campaign block id is turned into a string to serve as the stable id.
         */
        data class CampaignItem(val campaignBlock: ContentBlock) : HomeItem(
            campaignBlock.id.toString(),
            3)
        data class LiveStreams(val liveStreams: List<LiveStream>, val onClick: (LiveStream) -> Unit) : HomeItem("LIVESTREAMS", 4)
    }

    /**
     * Passed to every live-stream carousel holder, so the nested lists share one pool of recycled
     * views.
     */
    val viewPool = RecyclerView.RecycledViewPool()

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<HomeItem>() {
            override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean =
                oldItem.stableId == newItem.stableId

            // Compares data-class hashes, which include the callbacks; LoadingItem is a single
            // object, so its hash never changes.
            override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean =
                oldItem.hashCode() == newItem.hashCode()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // The when covers every HomeItem subtype; each cast holds only because the item's viewType
        // chose the matching holder class.
        when (item) {
            is HomeItem.Content -> (holder as ArticleItemViewHolder).bind(
                item.contentItem,
                item.onClicked,
                item.onShareClick
            )

            is HomeItem.LoadingItem -> Unit

            is HomeItem.FeaturedContent -> (holder as ArticleViewHolder).bind(
                item.contentItem,
                item.onClicked,
                item.onShareClick
            )

            is HomeItem.CampaignItem -> ContentBinder.bindCampaignBlock(
                (holder as CampaignViewHolder).binding.root,
                item.campaignBlock
            )

            is HomeItem.LiveStreams -> (holder as LiveStreamCarouselViewHolder).bind(
                item.liveStreams,
                item.onClick
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Featured entries use the full article layout, and regular entries use the smaller
            // item layout.
            0 -> ArticleViewHolder.create(parent)
            1 -> ArticleItemViewHolder.create(parent)
            2 -> LoadMoreViewHolder.create(parent)
            3 -> CampaignViewHolder.create(parent)
            // The live-stream carousel gets the shared pool and a dark theme style.
            4 -> LiveStreamCarouselViewHolder.create(parent, viewPool, R.style.AppTheme_Dark)
            else -> throw UnsupportedOperationException("Unknown ViewType")
        }
    }
}
