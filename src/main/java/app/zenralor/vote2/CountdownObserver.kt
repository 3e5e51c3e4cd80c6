/*
 * Turns a remaining time in minutes into an "Expires in" label and writes it to whichever
 * countdown text is on show. That is the pre-vote countdown while the pre-vote view is visible,
 * and otherwise the winner-or-countdown text inside the post-vote view.
 */
package app.zenralor.vote2

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.cysanix.fs.motm.ui.widget.MotmPostVoteView
import uk.co.tallevel.fli.palace.R

internal class CountdownObserver(private val fragment: MotmFragment) : Observer<Long> {

    override fun onChanged(it: Long?) {
        val countdownSegments = mutableListOf<String>()
        // Null counts as zero. 135 gives 2 hours here and 15 minutes below. Zero parts are left
        // out, so 60 gives only the hour segment, and 0 leaves just "Expires in " with a trailing
        // space.
        val hours = ((it ?: 0L) / 60).toInt()
        if (hours > 0) {
            countdownSegments.add(
                "$hours ${
                    fragment.resources.getQuantityString(
                        R.plurals.elratec_motm_ui__hours,
                        hours
                    )
                }"
            )
        }
        val minutes = ((it ?: 0L) % 60).toInt()
        if (minutes > 0) {
            countdownSegments.add(
                "$minutes ${
                    fragment.resources.getQuantityString(
                        R.plurals.elratec_motm_ui__minutes,
                        minutes
                    )
                }"
            )
        }
        val countdownText = "Expires in ${countdownSegments.joinToString(" ")}"

        val preVoteView = fragment.requireView().findViewById<ConstraintLayout>(R.id.pre_vote_view)
        if (preVoteView.visibility == View.VISIBLE) {
            fragment.requireView().findViewById<TextView>(R.id.countdown_text).text = countdownText
        } else {
            fragment.requireView().findViewById<MotmPostVoteView>(R.id.post_vote_view)
                .findViewById<TextView>(R.id.winner_or_countdown_text).text = countdownText
        }
    }
}
