/*
 * Dialog button listener that opens the system NFC settings screen from the ticket activity,
 * whichever button was pressed.
 */
package tickets.wallet.ui

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.cysanix.ticketing.ui.ticket.TicketActivity

class NfcSettingsOnClick(private val ticketActivity: TicketActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ticketActivity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }
}
