/*
 * Only holds a carousel's root, header and list as they are handed to its constructor; it finds
 * and inflates nothing itself.
 */
package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of layout live_stream_carousel: a header over a horizontal list of live streams. */
class LiveStreamCarouselBinding(
    private val rootView: ConstraintLayout,
    val headerTextView: TextView,
    val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
