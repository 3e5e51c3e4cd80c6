/*
 * Restores wrap_content height on the image that ImageBlockRenderer collapses, for use as an image
 * load error callback.
 */
package app.blocks

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ImageBlockBinding

// Gives the collapsed image its wrap_content height back
class ImageHeightReset(private val binding: ImageBlockBinding) : () -> Unit {
    override fun invoke() {
        val imageView = binding.imageBlockImage
        // The cast throws unless the image's parent is a ConstraintLayout.
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        imageView.layoutParams = layoutParams
    }
}
