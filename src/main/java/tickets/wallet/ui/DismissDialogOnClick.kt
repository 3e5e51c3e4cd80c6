/*
 * Click listener that dismisses the fragment's current activation dialog, if one is open.
 */
package tickets.wallet.ui

import android.view.View

class DismissDialogOnClick(private val fragment: TicketFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activationDialog?.dismiss()
    }
}
