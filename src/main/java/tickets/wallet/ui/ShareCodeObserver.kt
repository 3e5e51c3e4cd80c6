/*
 * When a non-null share code arrives, replaces any open activation dialog with a share dialog that
 * displays the code. Its cancel button dismisses the dialog, and its share button hands the code
 * to ShareTicketOnClick. The new dialog is stored back in the fragment's activationDialog, so
 * later dialogs and clicks can dismiss it.
 */
package tickets.wallet.ui

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import uk.co.tallevel.fli.palace.R

class ShareCodeObserver<T> (
    private val fragment: TicketFragment
) : Observer<T> {

    override fun onChanged(value: T?) {
        // A null code does nothing and leaves any current dialog open.
        val code = value as String?
        if (code != null) {
            fragment.activationDialog?.dismiss()

            val dialogContent =
                LayoutInflater.from(fragment.requireContext())
                    .inflate(R.layout.layout_tickets_share_ticket_dialog, null, false)

            dialogContent.findViewById<TextView>(R.id.tickets_share_ticket_code)?.let {
                it.text = code
            }

            dialogContent
                .findViewById<AppCompatButton>(R.id.tickets_share_ticket_cancel_dialog_button)
                ?.setOnClickListener(ShareCancelOnClick(fragment))

            dialogContent
                .findViewById<AppCompatButton>(R.id.tickets_share_ticket_success_dialog_button)
                ?.setOnClickListener(ShareTicketOnClick(fragment, code))

            fragment.activationDialog = AlertDialog.Builder(fragment.requireContext())
                .setView(dialogContent)
                .show()
        }
    }

}
