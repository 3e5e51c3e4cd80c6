/*
 * Sizes a bottom sheet once window insets are known, fitting it between the top and bottom system
 * bars and opening it fully expanded.
 */
package app.util2

import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Resizes bottom sheet to fit dimens
 */
class BottomSheetInsetsListener(private val maxHeight: Int, private val sheet: FrameLayout, private val behavior: BottomSheetBehavior<*>, private val decorView: View) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View?, insets: WindowInsets?): WindowInsets {
        val extraTopInsets = insets!!.systemWindowInsetTop
        val extraBottomInsets = insets.systemWindowInsetBottom

        // For example, maxHeight 2000 with insets of 80 and 120 gives a sheet and peek height of
        // 1800 pixels.
        val sheetContentMaxHeight = maxHeight - extraTopInsets - extraBottomInsets

        val layoutParams = sheet.layoutParams
        layoutParams.height = sheetContentMaxHeight
        sheet.layoutParams = layoutParams

        behavior.peekHeight = sheetContentMaxHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        
        // Removing itself makes the listener run once, so later inset passes no longer resize the
        // sheet.
        decorView.setOnApplyWindowInsetsListener(null)
        
        return insets.consumeSystemWindowInsets()
    }

}
