/*
 * Cancel button listener for the share dialog that dismisses the fragment's activation dialog.
 */
package tickets.wallet.ui

import android.view.View

class ShareCancelOnClick(private val fragment: TicketFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activationDialog?.dismiss()
    }
}
