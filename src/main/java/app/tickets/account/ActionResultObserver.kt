/*
 * After an unlink, a non-null account id reloads the accounts without animation, and any result
 * closes the dialog.
 */
package app.tickets.account

import androidx.lifecycle.Observer

class ActionResultObserver(val fragment: TicketsAccountFragment) : Observer<Int?> {
    override fun onChanged(id: Int?) {
        if (id != null)
            fragment.walletViewModel.loadMyAccounts(false)

        fragment.alertDialog?.dismiss()
    }
}
