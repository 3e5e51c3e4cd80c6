/*
 * Reports the outcome of a resend-email request in an alert dialog whose single OK button only
 * dismisses it. Only true selects the success texts; false and null both show the failure texts.
 * The shown dialog is kept in the fragment's appCompatHost.
 */
package app.tickets2

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import uk.co.tallevel.fli.palace.R

class ResendEmailObserver(
    private val fragment: TicketsWalletFragment2
) : Observer<Boolean> {
    override fun onChanged(successful: Boolean?) {
        val title: String
        val message: String
        if (successful == true) {
            title = fragment.getString(R.string.tickets_wallet_my_account_email_resend_success_title)
            message = fragment.getString(R.string.tickets_wallet_my_account_email_resend_success_message)
        } else {
            title = fragment.getString(R.string.tickets_wallet_my_account_email_resend_fail_title)
            message = fragment.getString(R.string.tickets_wallet_my_account_email_resend_fail_message)
        }
        // requireContext throws if the fragment is no longer attached.
        fragment.appCompatHost = AlertDialog.Builder(fragment.requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ticketing_dialog_ok, DismissDialogListener)
            .show()
    }
}
