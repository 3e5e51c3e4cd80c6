/*
 * A load success callback that hides the optional progress bar and reads the bitmap from the image
 * view. It posts a UiUpdateRunnable with that bitmap only when animating, and passes the bitmap to
 * the optional callback.
 */
package app.blocks

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.ProgressBar
import app.util2.setVisible
import poll.UiUpdateRunnable

class ImageLoadSuccess(
    private val progressBar: ProgressBar?,
    private val imageView: ImageView,
    private val shouldAnimate: Boolean,
    private val function: ((Bitmap) -> Unit)?
) : () -> Unit {

    override fun invoke() {
        progressBar?.setVisible(false)
        // Requires the image view to hold a BitmapDrawable; a null or other drawable makes this
        // cast throw.
        val drawable = imageView.drawable as BitmapDrawable
        val bitmap = drawable.bitmap

        if (shouldAnimate) {
            imageView.post(UiUpdateRunnable(imageView, bitmap))
        }

        function?.invoke(bitmap)
    }
}
