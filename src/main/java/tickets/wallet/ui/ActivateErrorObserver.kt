/*
 * Reacts to the activation error LiveData. A 409 HTTP error replaces any open activation dialog
 * with an "already activated" alert. Any other HTTP error, or a null value, shows the fragment's
 * general activation error.
 */
package tickets.wallet.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import retrofit2.HttpException
import uk.co.tallevel.fli.palace.R

class ActivateErrorObserver<T> (
    private val fragment: TicketFragment
) : Observer<T> {

    override fun onChanged(value: T?) {
        // A null value is what the error consumer posts for failures that are not HTTP errors, so
        // it skips the 409 branch.
        val error = value as HttpException?
        // 409: the ticket has already been activated
        if (error != null && error.code() == 409) {
            with(fragment) {
                activationDialog?.dismiss()

                activationDialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.tickets_wallet_already_activated_ticket_error_dialog_title)
                    .setMessage(R.string.tickets_wallet_already_activated_ticket_error_dialog_subtitle)
                    .show()
            }
        } else {
            TicketFragment.showActivationError(fragment)
        }
    }

}
