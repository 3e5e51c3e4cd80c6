/*
 * Renders a single video block as a carousel card with a dark theme. createView builds a
 * ContentItem from the block's fields and binds it to a CarouselItemBinding. Both the clickable
 * view and the content layout report that same item to onItemClick. It also sets 16 dp side
 * margins on the card. Each call inflates and binds a fresh view, and the click handlers capture
 * the item built in that call.
 */
package app.account

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.blocks.BlockRenderer
import app.bridge.model.ContentItem
import app.notify.bindContentItem
import dates.DateUtils
import app.util2.dpToPx
import com.cysanix.bridge.core.domain.models.ContentBlock
import app.carousel.CarouselItemBinding
import uk.co.tallevel.fli.palace.R

class VideoBlockDelegate(
    private val block: ContentBlock.VideoBlock,
    private val onItemClick: (ContentItem) -> Unit
) : BlockRenderer<ContentBlock.VideoBlock> {
    override fun createView(parent: ViewGroup): View {
        // Wrapping the parent's context applies AppTheme_Dark to the inflated card whatever theme
        // the parent uses.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(
                parent.context,
                R.style.AppTheme_Dark
            )
        )
        // Not attached here; passing parent still gives the root layout params from that parent,
        // which the margin step below depends on.
        val binding: CarouselItemBinding = CarouselItemBinding.inflate(inflater, parent, false)
        val contentItem = ContentItem(
            id = block.sourceSystemId,
            name = block.title,
            image = block.videoThumbnail,
            description = block.caption,
            publishTime = null,
            isVideo = true,
            duration = block.msDuration?.let { msDuration ->
                DateUtils.formatDuration(
                    msDuration.div(1000).toInt(),
                    ":"
                )
            },
            channelName = null,
            isIndexed = false,
            category = block.sourceSystem,
            target = block.sourceSystemId
        )
        // An empty callback is passed, so the binding's own callback does nothing; clicks are
        // wired just below.
        binding.bindContentItem(contentItem, {})

        binding.clickableView.setOnClickListener { onItemClick.invoke(contentItem) }
        binding.contentLayout.setOnClickListener { onItemClick.invoke(contentItem) }
        // Margins apply only when the params are MarginLayoutParams; otherwise the card keeps its
        // default spacing.
        binding.root.layoutParams.run {
            (this as? ViewGroup.MarginLayoutParams)?.setMargins(
                dpToPx(16),
                0,
                dpToPx(16),
                0
            )
        }
        return binding.root
    }
}
