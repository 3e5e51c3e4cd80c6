/*
 * Inflates the video block layout, requires each of its child views, fills the title and caption,
 * and starts loading the thumbnail. While the thumbnail loads, the progress bar shows; once
 * loading succeeds or fails, the play icon replaces it, so the icon appears even when no image
 * arrives. A tap anywhere on the block goes to a ContentClickListener built from this factory.
 */
package app.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.render.ContentClickListener
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import uk.co.tallevel.fli.palace.R

class VideoBlockFactory(val block: ContentBlock.VideoBlock) : BlockRenderer<ContentBlock.VideoBlock> {

    override fun createView(parent: ViewGroup): View {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.bridge_video_block, parent, false)

        // every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        // each lookup falls back to missingView, which throws with the missing view's resource
        // name, so a layout without one of these views fails here rather than at a later use.
        val captionView = root.findViewById<TextView>(R.id.videoBlockCaption)
            ?: missingView(R.id.videoBlockCaption)
        val videoImageView = root.findViewById<ImageView>(R.id.videoBlockImage)
            ?: missingView(R.id.videoBlockImage)
        val videoImageGradientView = root.findViewById<View>(R.id.videoBlockImageGradient)
            ?: missingView(R.id.videoBlockImageGradient)
        val videoPlayIcon = root.findViewById<ImageView>(R.id.videoBlockPlayIcon)
            ?: missingView(R.id.videoBlockPlayIcon)
        val videoProgress = root.findViewById<ProgressBar>(R.id.videoBlockProgress)
            ?: missingView(R.id.videoBlockProgress)
        val titleView = root.findViewById<TextView>(R.id.videoBlockTitle)
            ?: missingView(R.id.videoBlockTitle)
        // assumes the inflated root is a ConstraintLayout; any other root throws
        // ClassCastException.
        val layout = root as ConstraintLayout

        // campaign blocks drop all padding on the root.
        if (block.inCampaign) {
            layout.setPadding(0, 0, 0, 0)
        }

        // progress shown and play icon hidden until a load callback swaps them.
        videoProgress.setVisible(true)
        videoPlayIcon.setVisible(false)

        // a null thumbnail is passed as an empty URL.
        ImageLoader.loadImage(
            imageUrl = block.videoThumbnail.orEmpty(),
            imageView = videoImageView,
            progressBar = videoProgress,
            onSuccess = {
                videoProgress.setVisible(false)
                videoPlayIcon.setVisible(true)
            },
            onError = {
                videoProgress.setVisible(false)
                videoPlayIcon.setVisible(true)
            }
        )

        titleView.text = block.title
        // hidden when the title is null or empty; the caption below follows the same rule.
        titleView.setVisible(block.title.isNullOrEmpty().not())

        captionView.text = block.caption
        captionView.setVisible(block.caption.isNullOrEmpty().not())

        // the listener receives this factory, giving it access to the block.
        layout.setOnClickListener(ContentClickListener(this))

        return layout
    }
}
