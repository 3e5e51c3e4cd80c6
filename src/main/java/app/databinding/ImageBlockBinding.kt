/*
 * Binds the gallery preview layout and fails fast on any missing view; inflate creates the view
 * and hands it to bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import uk.co.tallevel.fli.palace.R

/** View binding of bridge_gallery_preview: the preview pager, its "n / m" indicator, next and previous buttons. */
class ImageBlockBinding(
    private val rootView: View,
    val pager: ViewPager2,
    val error: View,
    val indicator: TextView,
    val next: View,
    val prev: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates unattached so bind gets the layout root, then adds it to parent only when
         * asked.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageBlockBinding =
            bind(inflater.inflate(R.layout.bridge_gallery_preview, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): ImageBlockBinding {
            // A missing id throws NullPointerException naming the resource, such as one ending in
            // id/bridgeGalleryPreviewPager.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments follow constructor order; error takes the view with id
            // bridgeGalleryPreviewEmpty.
            return ImageBlockBinding(
                view, required(R.id.bridgeGalleryPreviewPager), required(R.id.bridgeGalleryPreviewEmpty),
                required(R.id.bridgeGalleryPreviewIndicator), required(R.id.bridgeGalleryPreviewNext),
                required(R.id.bridgeGalleryPreviewPrev)
            )
        }
    }
}
