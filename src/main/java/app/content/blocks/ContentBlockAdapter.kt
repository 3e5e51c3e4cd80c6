/*
 * Displays content blocks in a RecyclerView, with each row a FrameLayout host that receives a
 * renderer-built view at bind time. Submitted lists are diffed by block id and hash code.
 * getItemViewType gives each block subtype a number, yet every holder is inflated from the same
 * layout, and bind clears the host before adding the new view.
 */
package app.content.blocks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.blocks.BlockRendererFactory
import com.cysanix.bridge.core.domain.models.ContentBlock
import app.ui.LiveAnimationBinding
import uk.co.tallevel.fli.palace.R
import java.util.concurrent.Executors

/**
 * Diffing runs off the main thread on a single shared executor, so successive list submissions
 * are diffed one at a time in submission order.
 */
class ContentBlockAdapter :
    ListAdapter<ContentBlock, ContentBlockAdapter.ContentBlockViewHolder>(
        // Diffing runs on its own background thread
        AsyncDifferConfig.Builder(diffCallback)
            .setBackgroundThreadExecutor(diffExecutor)
            .build()
    ) {
    companion object {
        private val diffExecutor = Executors.newSingleThreadExecutor()

        private val diffCallback = object : DiffUtil.ItemCallback<ContentBlock>() {
            // Same id means same row, so a block whose content changed but whose id did not is
            // updated in place rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: ContentBlock, newItem: ContentBlock) =
                oldItem.id == newItem.id

            // Contents count as unchanged when the hash codes match, and such rows are not
            // rebound.
            override fun areContentsTheSame(
                oldItem: ContentBlock,
                newItem: ContentBlock
            ) = oldItem.hashCode() == newItem.hashCode()
        }
    }

    /**
     * Distinct numbers keep holders of different subtypes in separate recycle pools; for example,
     * a TextBlock yields 4 and an unlisted subtype yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is ContentBlock.HeroBlock -> 1
            item is ContentBlock.ImageBlock -> 0
            item is ContentBlock.VideoBlock -> 2
            item is ContentBlock.TextBlock -> 4
            item is ContentBlock.PollBlock -> 5
            item is ContentBlock.GalleryBlock -> 6
            item is ContentBlock.CampaignBlock -> 7
            item is ContentBlock.QuoteBlock -> 8
            item is ContentBlock.RelatedContentBlock -> 9
            item is ContentBlock.AdvertBlock -> 10
            item is ContentBlock.StatBlock -> 11
            item is ContentBlock.ErrorBlock -> 12
            item is ContentBlock.FeedBlock -> 13
            item is ContentBlock.FormBlock -> 14
            else -> -1
        }
    }

    /**
     * viewType is not read, because bind supplies the subtype-specific view.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContentBlockViewHolder {
        return ContentBlockViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ContentBlockViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ContentBlockViewHolder(
        private val binding: LiveAnimationBinding
    ) : RecyclerView.ViewHolder(binding.root as FrameLayout) {
        companion object {
            fun create(parent: ViewGroup): ContentBlockViewHolder {
                // attachToRoot is false because RecyclerView attaches holder views itself; parent
                // still supplies the layout params.
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.bridge_content_block,
                    parent,
                    false
                )
                val binding =
                    LiveAnimationBinding(view as FrameLayout)
                return ContentBlockViewHolder(binding)
            }
        }

        fun bind(block: ContentBlock) {
            // A null renderer, or a null view from createView, leaves the host empty.
            val renderer = BlockRendererFactory.rendererFor(block)

            // Old children are always removed; on null the holder stays empty.
            (binding.root as FrameLayout).removeAllViews()
            renderer?.createView(parent = binding.root as FrameLayout)?.let { view ->
                (binding.root as FrameLayout).addView(view)
                // After addView the child has layout params; assigning them back makes it apply
                // the full width and the wrapped height.
                view.layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.layoutParams = this
                }
            }
        }
    }
}
