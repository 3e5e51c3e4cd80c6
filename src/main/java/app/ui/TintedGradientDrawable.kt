/*
 * GradientDrawable subclass whose setColor override only forwards to the parent.
 */
package app.ui

import android.graphics.drawable.GradientDrawable

class TintedGradientDrawable : GradientDrawable() {

    override fun setColor(argb: Int) {
        super.setColor(argb)
    }
}
