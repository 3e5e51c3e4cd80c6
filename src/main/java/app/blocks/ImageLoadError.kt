/*
 * A load failure callback that hides the optional progress bar, shows the error drawable, and only
 * then runs the optional extra callback, so that callback finds the error image already set.
 */
package app.blocks

import android.widget.ImageView
import android.widget.ProgressBar
import app.util2.setVisible
import uk.co.tallevel.fli.palace.R

class ImageLoadError(
    private val progressBar: ProgressBar?,
    private val imageView: ImageView,
    private val function: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        progressBar?.setVisible(false)
        imageView.setImageResource(R.drawable.bridge_image_block_error)
        function?.invoke()
    }
}
