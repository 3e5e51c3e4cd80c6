/*
 * Holds a More menu row's views for view binding; the root layout is what the binding returns as
 * its root.
 */
package layouts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout item_more_cell: a More menu row (label and end icon). */
class ItemMoreCellBinding(val rootView: ConstraintLayout, val label: TextView, val icon: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView
}
