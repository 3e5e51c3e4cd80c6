/*
 * Holds the views of one carousel card, found by id under the card's root. inflate builds the
 * card's view and binds it in one step.
 */
package app.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/**
 * Binding of layout carousel_item: one content card (image, play icon, title, date, share button) with the
 * views a tap is taken on.
 */
class CarouselItemBinding(
    private val rootView: View,
    val cardLayout: View,
    val contentLayout: View,
    val clickableView: View,
    val imageView: ImageView,
    val videoPlayIcon: ImageView,
    val title: TextView,
    val date: TextView,
    val shareButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Views are looked up with findViewById, and no id gets a named error, unlike
         * ImageBlockBinding.bind.
         */
        @JvmStatic
        fun bind(root: View) = CarouselItemBinding(
            root, root.findViewById(R.id.cardLayout), root.findViewById(R.id.contentLayout),
            root.findViewById(R.id.clickableView), root.findViewById(R.id.imageView),
            root.findViewById(R.id.videoPlayIcon), root.findViewById(R.id.title), root.findViewById(R.id.date),
            root.findViewById(R.id.shareButton)
        )

        /**
         * Inflates without attaching so the returned view is the card itself, then adds it to
         * parent only when asked. With a null parent nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CarouselItemBinding =
            bind(inflater.inflate(R.layout.carousel_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
