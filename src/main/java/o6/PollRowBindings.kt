/*
 * Wraps each poll row layout in a ViewBinding for PollAdapter: inflate creates the row without
 * attaching it, because RecyclerView attaches rows itself, and the binding keeps the root plus the
 * child views the adapter fills. Each root is cast to its layout's root type, so changing a
 * layout's root view breaks the cast at inflation.
 */
package o6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import uk.co.tallevel.fli.palace.R

// View bindings of the poll sheet's rows (poll.PollAdapter), one per row layout.

/** poll_option_item: one option, a card with picture, label, tick and vote share. */
class OptionBinding private constructor(
    private val card: MaterialCardView,
    val image: ShapeableImageView,
    val progress: ProgressBar,
    val label: TextView,
    val iconBackground: View,
    val icon: ImageView,
    val voteCount: TextView
) : ViewBinding {
    /**
     * The card is the root that PollAdapter passes to PollItemBinder as the row's view.
     */
    override fun getRoot(): MaterialCardView = card

    companion object {
        /**
         * Expects the card itself, so any other view throws ClassCastException.
         */
        fun bind(view: View) = OptionBinding(
            view as MaterialCardView, view.findViewById(R.id.pollOptionImage), view.findViewById(R.id.pollOptionProgress),
            view.findViewById(R.id.pollOptionLabel), view.findViewById(R.id.pollOptionIconBackground),
            view.findViewById(R.id.pollOptionIcon), view.findViewById(R.id.pollOptionVoteCount)
        )

        /**
         * Inflates against parent for its layout params but with attachToRoot false.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            bind(inflater.inflate(R.layout.poll_option_item, parent, false))
    }
}

/** poll_hero_item: the poll's hero block is rendered into this container. */
class ProfileIconBinding private constructor(private val container: FrameLayout) : ViewBinding {
    /**
     * PollAdapter adds the hero's rendered block to this container and removes it again.
     */
    override fun getRoot(): FrameLayout = container

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            ProfileIconBinding(inflater.inflate(R.layout.poll_hero_item, parent, false) as FrameLayout)
    }
}

/** poll_sponsor_item: the sponsor's logo. */
class SponsorBinding private constructor(private val image: ImageView) : ViewBinding {
    override fun getRoot(): ImageView = image

    companion object {
        /**
         * The whole row is the logo image, and the adapter loads the sponsor URL into it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            SponsorBinding(inflater.inflate(R.layout.poll_sponsor_item, parent, false) as ImageView)
    }
}

/** poll_success_item: the message shown after voting, with its content block, link and sponsor. */
class SuccessBinding private constructor(
    private val rootView: LinearLayout,
    val content: FrameLayout,
    val message: TextView,
    val link: Button,
    val sponsor: ImageView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Looks up the success row's children once, so binding a row needs no further searches.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SuccessBinding {
            val view = inflater.inflate(R.layout.poll_success_item, parent, false) as LinearLayout
            return SuccessBinding(
                view, view.findViewById(R.id.pollSuccessContent), view.findViewById(R.id.pollSuccessMessage),
                view.findViewById(R.id.pollSuccessLink), view.findViewById(R.id.pollSuccessSponsor)
            )
        }
    }
}
