/*
 * Click listener that forwards any click to the listener's onCancel, which PostVoteCallback turns
 * into openVoteOptions.
 */
package app.zenralor.vote2

import android.view.View
import com.cysanix.fs.motm.ui.widget.MotmPostVoteView

internal class FullResultClickListener(
    private val callback: MotmPostVoteView.Listener
) : View.OnClickListener {

    override fun onClick(view: View) {
        callback.onCancel()
    }
}
