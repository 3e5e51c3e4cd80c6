/*
 * Groups a gallery row's views under its root. Callers build it directly with the views they
 * found, and kind records which of the two layouts those views came from.
 */
package app.databinding

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of a gallery row, of either bridge_gallery_carousel_item (kind 0) or bridge_gallery_grid_item
 * (kind 1): the same views under each layout's own ids.
 */
class GalleryItemBinding(
    private val rootView: ConstraintLayout,
    val caption: TextView,
    val image: ImageView,
    val progress: ProgressBar,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
