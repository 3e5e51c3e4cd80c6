package poll

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.cysanix.bridge.core.domain.models.BridgeButtonTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import uk.co.tallevel.fli.palace.R

/**
 * One Runnable type for several deferred UI actions; each public constructor fixes a kind code
 * that selects the branch in run(), and target/payload hold the two arguments in the order that
 * constructor takes them.
 */
class UiUpdateRunnable private constructor(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    // ── ImageView ratio update ──────────────────────────────────────────────
    constructor(imageView: ImageView, bitmap: Bitmap) : this(2, imageView, bitmap)

    // ── MainActivity: openFragment ──────────────────────────────────────────

    // ── ViewPager2 setup ────────────────────────────────────────────────────

    // ── VideosFragment ──────────────────────────────────────────────────────

    // ── Poll ────────────────────────────────────────────────────────────────
    constructor(theme: BridgeButtonTheme?, button: MaterialButton) : this(3, theme, button)

    // ── NewsFragment ────────────────────────────────────────────────────────

    /**
     * Every branch casts target and payload without checks, so a kind must only ever be paired
     * with the types its constructor stores.
     */
    override fun run() {
        when (kind) {
            2 -> {
                val imageView = target as ImageView
                val bitmap = payload as Bitmap
                val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                // The ratio string is "width:height", e.g. a 1200x800 bitmap gives "1200:800" so
                // the constrained view keeps that shape; reassigning layoutParams makes the view
                // lay out again.
                params.dimensionRatio = "${bitmap.width}:${bitmap.height}"
                imageView.layoutParams = params
            }
            3 -> {
                val theme = target as BridgeButtonTheme?
                val button = payload as MaterialButton
                // A null theme or null radius leaves the button's existing corner radius
                // unchanged.
                theme?.buttonRadius?.let {
                    val pxRadius = when (it) {
                        // Half the current height makes fully rounded ends, which is only right
                        // once the button has been measured; a height of 0 gives a square corner.
                        BridgeThemeRadius.PILL -> button.height.toFloat() / 2
                        BridgeThemeRadius.SMOOTH -> button.resources.getDimensionPixelSize(R.dimen.pollFragmentSmoothOptionRadius).toFloat()
                        BridgeThemeRadius.SHARP -> 0f
                    }
                    button.cornerRadius = pxRadius.toInt()
                }
            }
        }
    }
}
