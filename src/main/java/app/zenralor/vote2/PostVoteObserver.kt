/*
 * Fills the post-vote widget from a VoteState and makes it the visible view in place of the
 * pre-vote view. Shared fields are set first. A WinnerState or VotedState then decides the header
 * text, the icons and whether the result box is clickable. All click listeners go through one
 * PostVoteCallback, which reaches the fragment through this observer's fragment field.
 */
package app.zenralor.vote2

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.cysanix.fs.motm.ui.widget.MotmPostVoteView
import com.cysanix.network.core.ICNetwork
import uk.co.tallevel.fli.palace.R

internal class PostVoteObserver(val fragment: MotmFragment) : Observer<VoteState> {

    override fun onChanged(it: VoteState?) {
        if (it == null) return

        val motmPostVoteView = fragment.requireView().findViewById<MotmPostVoteView>(R.id.post_vote_view)

        // A new callback is made for each emission, and the listeners set by earlier emissions are
        // replaced by this call's.
        val callback = PostVoteCallback(this@PostVoteObserver)

        motmPostVoteView.apply {
            // totalVotes drives both the bar and the percentage text. percentage is passed below
            // both as the count that picks the plural form and as its format argument.
            findViewById<ProgressBar>(R.id.vote_percentage_bar).progress = it.totalVotes
            findViewById<TextView>(R.id.vote_percentage_text).text =
                context.getString(R.string.elratec_motm_ui__vote_percentage, it.totalVotes)
            findViewById<TextView>(R.id.total_votes).text =
                resources.getQuantityString(
                    R.plurals.elratec_motm_ui__total_votes,
                    it.percentage,
                    it.percentage
                )
            findViewById<TextView>(R.id.first_name).text = it.firstName
            findViewById<TextView>(R.id.last_name).text = it.lastName

            ICNetwork.imageLoader.load(it.imageUrl)
                .into(
                    findViewById<ImageView>(R.id.player_image),
                    null
                )
            findViewById<Button>(R.id.share_button).setOnClickListener(
                ShareClickListener(callback)
            )
            findViewById<Button>(R.id.full_result_button).setOnClickListener(
                FullResultClickListener(callback)
            )

            // Any other VoteState leaves the header text, icons, result-box click and selection
            // label as the previous emission set them.
            when (it) {
                is WinnerState -> {
                    findViewById<TextView>(R.id.winner_or_countdown_text).text =
                        context.getString(R.string.elratec_motm_ui__motm_winner)
                    findViewById<ImageView>(R.id.winner_icon).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.edit_icon).setVisibility(View.GONE)
                    // With the handler cleared, tapping a winner's result box does nothing,
                    // whereas in VotedState the same tap reopens the options.
                    findViewById<ConstraintLayout>(R.id.result_box).setOnClickListener(null)
                    findViewById<TextView>(R.id.you_selected).visibility =
                        if (it.userSelected) View.VISIBLE else View.GONE
                }
                is VotedState -> {
                    findViewById<TextView>(R.id.winner_or_countdown_text).text = ""
                    findViewById<ImageView>(R.id.winner_icon).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.edit_icon).setVisibility(View.VISIBLE)
                    findViewById<ConstraintLayout>(R.id.result_box).setOnClickListener(
                        ResultBoxClickListener(
                            callback
                        )
                    )
                    findViewById<TextView>(R.id.you_selected).visibility = View.VISIBLE
                }
            }
        }

        // Switches from the pre-vote view to this widget. CountdownObserver checks the pre-vote
        // view's visibility to choose which text to update.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.pre_vote_view).visibility =
            View.GONE
        fragment.requireView().findViewById<FrameLayout>(R.id.post_vote_view).visibility =
            View.VISIBLE

        // This is set after the block above, so this listener, which opens the vote options
        // through the fragment, is the one the full-result button keeps.
        fragment.requireView().findViewById<MotmPostVoteView>(R.id.post_vote_view)
            .findViewById<Button>(R.id.full_result_button).setOnClickListener(
                ResultBoxClickObserverListener(this)
            )
    }
}
