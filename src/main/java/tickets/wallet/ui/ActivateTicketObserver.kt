/*
 * Handles an activation result. A null value shows the general activation error. Otherwise the
 * matching ticket in the fragment's event gets the returned barcode data and is saved to the local
 * ticket database. The ticket views refresh if the fragment is attached, and any open activation
 * dialog is replaced by a success dialog whose button dismisses it.
 */
package tickets.wallet.ui

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import com.cysanix.ticketing.data.model.TicketActivation
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.RalbeRelTicketDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import uk.co.tallevel.fli.palace.R

class ActivateTicketObserver<T> (
    private val fragment: TicketFragment
) : Observer<T> {

    override fun onChanged(value: T?) {
        if (value == null) {
            TicketFragment.showActivationError(fragment)
        } else {
            val result = value as Pair<String, TicketActivation?>

            val ticketDatabase = RalbeRelTicketDatabase.getInstance(fragment.requireContext())

            // If no database instance is returned, the ticket is neither updated nor stored, but
            // the success dialog is still shown.
            if (ticketDatabase != null) {
                // The holder lets InsertTicketCoroutine read the same ticket reference that is set
                // below.
                val ticketHolder: Ref.ObjectRef<RalbeRelSingleTicketData?> = Ref.ObjectRef()

                // Only the first ticket whose id equals the result's id is updated; if the
                // activation data is null, both barcode fields become null.
                ticketHolder.element =
                    fragment.event.tickets.find { it.id == result.first }?.also {
                        it.barcode = result.second?.barcode
                        it.linearBarcodeType = result.second?.linearBarcodeType
                    }

                // Store the activated ticket locally
                ticketHolder.element?.let {
                    // Blocks the calling thread until the insert on the IO dispatcher finishes, so
                    // the views refresh only after the save.
                    runBlocking(kotlinx.coroutines.Dispatchers.IO) {
                        InsertTicketCoroutine(ticketDatabase, ticketHolder).insert()
                    }
                }

                if (fragment.isAdded) {
                    fragment.updateTicketViews()
                }
            }

            fragment.activationDialog?.dismiss()

            val dialogContent =
                LayoutInflater.from(fragment.requireContext())
                    .inflate(
                        R.layout.layout_tickets_activate_ticket_success_dialog,
                        null,
                        false
                    )

            dialogContent.findViewById<AppCompatButton>(R.id.tickets_activate_ticket_success_dialog_button)
                ?.setOnClickListener(DismissDialogOnClick(fragment))

            fragment.activationDialog =
                AlertDialog.Builder(fragment.requireContext())
                    .setView(dialogContent)
                    .show()
        }
    }

}
