/*
 * Shows the outcome of a verification-email resend as an alert. A true value picks the success
 * title and message. Any other value, including false, picks the failure pair. OK closes the
 * dialog through the shared DismissDialogListener.
 */
package app.emailverify

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import uk.co.tallevel.fli.palace.R

internal class EmailResendObserver<T>(private val fragment: VerifyEmailFragment) : Observer<T> {

    override fun onChanged(t: T) {
        val resId: String
        val text: String

        if (t == true) {
            resId = fragment.getString(R.string.tickets_wallet_my_account_email_resend_success_title)
            text = fragment.getString(R.string.tickets_wallet_my_account_email_resend_success_message)
        } else {
            resId = fragment.getString(R.string.tickets_wallet_my_account_email_resend_fail_title)
            text = fragment.getString(R.string.tickets_wallet_my_account_email_resend_fail_message)
        }

        // requireContext throws if the fragment is detached. VerifyEmailFragment registers this
        // observer with its view lifecycle owner, so it fires only while the view exists.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(resId).setMessage(text)
            .setPositiveButton(R.string.ticketing_dialog_ok, DismissDialogListener.instance)
            .show()
    }
}
