/*
 * Starts image loads by posting an ImageLoadTask, which carries the URL, views, animation flag and
 * callbacks, to the image view's message queue instead of running it inline.
 */
package app.blocks

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.ProgressBar

object ImageLoader {

    fun loadImage(
        imageUrl: String,
        imageView: ImageView,
        progressBar: ProgressBar? = null,
        onSuccess: ((Bitmap) -> Unit)? = null,
        onError: (() -> Unit)? = null,
        shouldAnimate: Boolean = true
    ) {
        // Posting defers the task until the view's queue runs it, so loadImage returns at once.
        imageView.post(
            ImageLoadTask(
                imageUrl,
                imageView,
                progressBar,
                imageView,
                shouldAnimate,
                onSuccess,
                onError
            )
        )
    }
}
