/*
 * On the unlink dialog's confirm button, asks the view model to unlink the stored account.
 */
package app.tickets.account

import android.content.DialogInterface

class UnlinkConfirmClickListener(val fragment: TicketsAccountFragment, val accountId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.unlink(accountId)
    }
}
