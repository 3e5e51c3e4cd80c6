/*
 * Forwards clicks to the listener's onRetry, which PostVoteCallback handles by opening the share
 * dialog.
 */
package app.zenralor.vote2

import android.view.View
import com.cysanix.fs.motm.ui.widget.MotmPostVoteView

internal class ShareClickListener(
    private val callback: MotmPostVoteView.Listener
) : View.OnClickListener {

    override fun onClick(view: View) {
        callback.onRetry()
    }
}
