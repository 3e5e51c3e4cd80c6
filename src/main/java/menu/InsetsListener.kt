/*
 * Copies the top system-window inset into a MoreFragment's layout, but only while the fragment is
 * visible. The recycler view gets it as top padding, and the profile icon gets it as a top margin.
 * The insets are returned unconsumed.
 */
package menu

import android.view.View
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util2.dpToPx

class InsetsListener(val fragment: MoreFragment) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, originalInsets: WindowInsets): WindowInsets {
        with(fragment) {
            val statusHeight = originalInsets.systemWindowInsetTop
            if (isVisible) {
                binding.recyclerView.apply {
                    setPadding(paddingLeft, statusHeight, paddingRight, paddingBottom)
                }
                binding.profileIconView.root.apply {
                    val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
                    layoutParams.topMargin = statusHeight + dpToPx(4)
                    // Reassigning the params requests a new layout, so the changed margin takes
                    // effect.
                    this.layoutParams = layoutParams
                }
            }
        }
        return originalInsets
    }
}
