/*
 * Finishes the given ticket activity when the dialog it is attached to is cancelled.
 */
package tickets.wallet.ui

import android.content.DialogInterface
import com.cysanix.ticketing.ui.ticket.TicketActivity

class FinishActivityOnCancel(private val activity: TicketActivity) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        activity.finish()
    }

}
