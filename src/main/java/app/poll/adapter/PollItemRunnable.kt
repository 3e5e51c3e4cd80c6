/*
 * Must run after the option card is laid out, because the pill radius reads the card's height. It
 * sets the corner radius from the theme, then shows or hides the picture.
 */
package app.poll.adapter

import android.view.View
import android.widget.ImageView
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import com.google.android.material.card.MaterialCardView
import uk.co.tallevel.fli.palace.R

/**
 * Applies an option card's corner radius (which for a pill needs the laid-out height) and shows or hides its
 * picture, fading it in when [animateVisibility] is set.
 */
class PollItemRunnable(
    private val rootView: MaterialCardView,
    private val animateVisibility: Boolean,
    private val radius: BridgeThemeRadius?,
    private val showImage: Boolean,
    private val imageView: ImageView
) : Runnable {
    override fun run() {
        // A null radius leaves the card's current corner radius untouched.
        radius?.let {
            rootView.radius = when (it) {
                // Half the height rounds the ends fully: a card 96 px tall gets radius 48.
                BridgeThemeRadius.PILL -> rootView.height / 2f
                BridgeThemeRadius.SMOOTH -> rootView.resources.getDimensionPixelSize(R.dimen.pollFragmentSmoothOptionRadius).toFloat()
                BridgeThemeRadius.SHARP -> 0f
            }
        }
        // The fade runs only when the image is about to appear. Hiding, or an image already
        // visible, just sets visibility, so rebinding does not replay the fade.
        if (animateVisibility && showImage && imageView.visibility != View.VISIBLE) {
            imageView.alpha = 0f
            imageView.setVisible(true)
            imageView.animate().alpha(1f).start()
        } else {
            imageView.setVisible(showImage)
        }
    }
}
