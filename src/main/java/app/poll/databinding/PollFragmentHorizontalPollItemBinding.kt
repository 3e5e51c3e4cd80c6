/*
 * Hand-written view binding for one carousel poll option. inflate builds the card layout,
 * optionally adds it to the parent, and looks up its children by the pollOption ids into typed
 * fields.
 */
package app.poll.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import uk.co.tallevel.fli.palace.R

/** poll_fragment_horizontal_poll_item: one option card of the horizontal (carousel) poll layout. */
class PollFragmentHorizontalPollItemBinding private constructor(
    val pollFragmentHorizontalItemCard: MaterialCardView,
    val pollFragmentHorizontalItemImage: ShapeableImageView,
    val pollFragmentHorizontalItemProgress: ProgressBar,
    val pollFragmentHorizontalItemLabel: TextView,
    val pollFragmentHorizontalItemIconBackground: View,
    val pollFragmentHorizontalItemIcon: ImageView,
    val pollFragmentHorizontalVoteCount: TextView
) : ViewBinding {
    override fun getRoot(): MaterialCardView = pollFragmentHorizontalItemCard

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PollFragmentHorizontalPollItemBinding {
            // The card is inflated without attaching, so the parent only supplies layout params.
            // The root must be a MaterialCardView, or the cast throws ClassCastException.
            val view = inflater.inflate(R.layout.poll_fragment_horizontal_poll_item, parent, false) as MaterialCardView
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            // The field names differ from the layout ids, so renaming an id in the layout means
            // changing the lookup here, not the field.
            return PollFragmentHorizontalPollItemBinding(
                view, view.findViewById(R.id.pollOptionImage), view.findViewById(R.id.pollOptionProgress),
                view.findViewById(R.id.pollOptionLabel), view.findViewById(R.id.pollOptionIconBackground),
                view.findViewById(R.id.pollOptionIcon), view.findViewById(R.id.pollOptionVoteCount)
            )
        }
    }
}
