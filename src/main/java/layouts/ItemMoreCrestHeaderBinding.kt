/*
 * Holds the crest header's root and image views plus an int the adapter passes in; getRoot returns
 * the root layout.
 */
package layouts

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout item_more_crest_header: the club crest atop the More menu (`kind` as the adapter passes it). */
class ItemMoreCrestHeaderBinding(val rootView: ConstraintLayout, val crestImageView: ImageView, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
