/*
 * Builds a plain-text share intent from one of two strings, opens the system chooser, and then
 * broadcasts a share interaction event.
 */
package app.ui.support

import android.content.Context
import android.content.Intent
import app.analytics.events.InteractionEvent
import com.cysanix.tracker.core.TrackingBroadcaster
import uk.co.tallevel.fli.palace.R

/** Shares a MOTM pick (the user's vote, or the current leader) through the system share sheet, and tracks it. */
class ShareHelper(private val context: Context, private val broadcaster: TrackingBroadcaster) {

    /**
     * pollId is only used after being turned into a string for the tracking event.
     */
    fun showShareDialog(playerName: String, hasVoted: Boolean, pollId: Any) {
        // Either string takes playerName as its format argument.
        val text = context.getString(if (hasVoted) R.string.motm_share_voted else R.string.motm_share_leader, playerName)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity.
        context.startActivity(
            Intent.createChooser(send, context.getString(R.string.motm_share_chooser_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // Broadcast right after the chooser opens, whether or not the user goes on to share.
        broadcaster.broadcast(InteractionEvent("share", "motm", playerName, pollId.toString()))
    }
}
