/*
 * Runs when a bitmap arrives and grows the image view from zero height to the bitmap's
 * aspect-correct height at the view's current width.
 */
package app.blocks

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.animation.AccelerateInterpolator
import databinding.ImageBlockBinding

class ImageLoadTimer(
    private val imageViews: ImageBlockBinding,
    private val startTime: Long
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        val width = imageViews.image.width.toFloat()
        val height = bitmap.height.toFloat()
        // The target height is bitmap height divided by bitmap width, times view width; for
        // example, 400 / 800 × 1080 gives 540.
        val scale =  height / bitmap.width  * width
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
            // Images that arrived within 150 ms take their final height at once
            duration = if (System.currentTimeMillis() - startTime <= 150) {
                0
            } else {
                400
            }
            addUpdateListener(ImageHeightAnimationListener(imageViews, scale))
            start()
        }
    }

}
