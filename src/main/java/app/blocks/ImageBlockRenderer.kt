/*
 * Builds the view for one image block: it inflates the layout, finds each child view by ID into an
 * ImageBlockBinding, starts the image load through ImageLoader, then fills in title, caption and
 * link state. When BridgeUi.animateImageBlockLoading is on, the image starts at zero height, and
 * ImageHeightReset is passed as the error callback to restore its wrap_content height.
 */
package app.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.articles.BridgeUi as ICBridgeUi
import app.bridge.render.ContentClickListener
import com.cysanix.bridge.core.domain.models.ContentBlock
import databinding.ImageBlockBinding
import app.util2.setVisible
import uk.co.tallevel.fli.palace.R

class ImageBlockRenderer(val block: ContentBlock.ImageBlock) :
    BlockRenderer<ContentBlock.ImageBlock> {

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.bridge_image_block, parent, false)

        // Fails the same way a generated view binding does when a child view is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val imageBlockCaption = ViewBindings.findChildViewById<TextView>(view, R.id.imageBlockCaption)
            ?: throw missingView(R.id.imageBlockCaption)
        val imageBlockImage = ViewBindings.findChildViewById<ImageView>(view, R.id.imageBlockImage)
            ?: throw missingView(R.id.imageBlockImage)
        val imageBlockLink = ViewBindings.findChildViewById<ImageView>(view, R.id.imageBlockLink)
            ?: throw missingView(R.id.imageBlockLink)
        val imageBlockProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.imageBlockProgress)
            ?: throw missingView(R.id.imageBlockProgress)
        val imageBlockTitle = ViewBindings.findChildViewById<TextView>(view, R.id.imageBlockTitle)
            ?: throw missingView(R.id.imageBlockTitle)

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        val binding = ImageBlockBinding(
            view as ConstraintLayout,
            imageBlockCaption,
            imageBlockImage,
            imageBlockLink,
            imageBlockProgress,
            imageBlockTitle
        )

        if (block.inCampaign) {
            // No padding inside a campaign
            binding.root.setPadding(0,0,0,0)
        }

        if (ICBridgeUi.animateImageBlockLoading) {
            // Collapse the image until loading has finished
            binding.imageBlockImage.layoutParams = binding.imageBlockImage.layoutParams.apply {
                height = 0
            }

            // A null URL reaches the loader as an empty string, never as null. The success
            // callback gets the time rendering began, and the error callback undoes the zero
            // height set above.
            ImageLoader.loadImage(
                imageUrl = block.imageUrl ?: "",
                imageView = binding.imageBlockImage,
                progressBar = binding.imageBlockProgress,
                onSuccess = ImageLoadTimer(binding, System.currentTimeMillis()),
                onError = ImageHeightReset(binding),
                shouldAnimate = true
            )
        } else {
            // No callbacks are passed here, and shouldAnimate falls back to the loader's default
            // of true.
            ImageLoader.loadImage(
                imageUrl = block.imageUrl ?: "",
                imageView = binding.imageBlockImage,
                progressBar = binding.imageBlockProgress
            )
        }

        binding.imageBlockTitle.text = block.title
        // Text is set even when null; the view is then hidden when the title is null or empty, and
        // the caption below follows the same rule.
        binding.imageBlockTitle.setVisible(!block.title.isNullOrEmpty())

        binding.imageBlockCaption.text = block.caption
        binding.imageBlockCaption.setVisible(!block.caption.isNullOrEmpty())

        // Either URL is enough: for example, a null link with a non-empty deepLink still shows the
        // icon and makes the block clickable.
        if (!block.link.isNullOrEmpty() || !block.deepLink.isNullOrEmpty()) {
            // Show the link icon when there is a url to navigate to
            binding.imageBlockLink.setVisible(true)
            // The listener goes on the root, so a tap anywhere on the block counts; the else
            // branch sets no listener at all.
            binding.root.setOnClickListener(ContentClickListener(this))
        } else {
            // Hide the icon when clicking the block won't navigate to url
            binding.imageBlockLink.setVisible(false)
        }

        return binding.root
    }
}
