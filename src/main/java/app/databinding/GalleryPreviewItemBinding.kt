/*
 * Groups the root and six views of one preview page. Callers construct it with views they have
 * already found, since there is no bind or inflate.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of bridge_gallery_preview_item: one page of the gallery preview. */
class GalleryPreviewItemBinding(
    private val rootView: View,
    val caption: TextView,
    val error: TextView,
    val image: ImageView,
    val imageLink: ImageView,
    val progress: ProgressBar,
    val title: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
