/*
 * Shows a list of content blocks and tappable buttons in a RecyclerView, working out list changes
 * on a single background thread. Each Item subclass carries a string key for diffing and a view
 * type number. getItemViewType passes that number to onCreateViewHolder, which picks the holder.
 * onBindViewHolder then casts the holder by the item's subclass.
 */
package memberships

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.ButtonStyle
import app.content.blocks.ContentBlockAdapter
import app.feed.ui.ButtonViewHolder
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.util2.dpToPx
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R

class MembershipsAdapter : ListAdapter<MembershipsAdapter.Item, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(
        diffCallback
    )
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                // Items are the same row when their string keys are equal.
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                // Contents count as unchanged only when the two items give equal hashCode values.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }

        /**
         * Lives in the companion, so every adapter shares one decoration, and the dp sizes are
         * converted once when the class loads. The map keys 0 and 1 are the same numbers as the
         * LoadingItem and ContentItem view types.
         */
        val itemDecoration = SpacingItemDecoration(
            mapOf(
                0 to Insets(
                    16.dpToPx(),
                    16.dpToPx(),
                    16.dpToPx()
                ),
                1 to Insets(vertical = 12.dpToPx())
            ),
            lastItemOffset = 16.dpToPx()
        )
    }

    /**
     * viewType must be 0 or 1, because onCreateViewHolder throws for any other value.
     */
    sealed class Item(val key: String, val viewType: Int) {

        class ContentItem(val contentBlock: ContentBlock) :
            Item(contentBlock.id.toString(), 1)

        class LoadingItem(
            val id: Int,
            val onClick: () -> Unit,
            val style: ButtonStyle
        ) :
            Item(id.toString(), 0)
    }

    override fun getItemViewType(position: Int): Int {
        // This is the number that onCreateViewHolder receives, so it decides which holder the row
        // gets.
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                ContentBlockAdapter.ContentBlockViewHolder.create(
                    parent
                )
            }
            0 -> {
                ButtonViewHolder.create(
                    parent
                )
            }
            else -> {
                throw UnsupportedOperationException("Unknown view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each cast holds only because the item's viewType made onCreateViewHolder build the
        // matching holder type.
        when (item) {
            is Item.ContentItem -> {
                (holder as ContentBlockAdapter.ContentBlockViewHolder).bind(item.contentBlock)
            }

            is Item.LoadingItem -> {
                (holder as ButtonViewHolder).bind(
                    item.id,
                    item.style,
                    item.onClick,
                    R.drawable.ic_arrow_forward
                )
            }
        }
    }
}
