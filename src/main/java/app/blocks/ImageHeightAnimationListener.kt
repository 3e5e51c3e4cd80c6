/*
 * Animates an image block's height: each frame sets the image height to the animated fraction
 * times scale, rounded, so 0.5 × 540 gives 270 px.
 */
package app.blocks

import android.animation.ValueAnimator
import kotlin.math.roundToInt
import databinding.ImageBlockBinding

class ImageHeightAnimationListener(
    private val imageViews: ImageBlockBinding,
    private val scale: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        imageViews.image.layoutParams = imageViews.image.layoutParams.apply {
            height = ((valueAnimator.animatedValue as Float) * scale).roundToInt()
        }
    }
}
