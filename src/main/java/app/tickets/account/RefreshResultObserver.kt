/*
 * Handles the alias-update result. True reloads the account list with its animation, while false
 * or null shows the network-error snackbar. Either way the open dialog is closed afterwards.
 */
package app.tickets.account

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import uk.co.tallevel.fli.palace.R

class RefreshResultObserver(val fragment: TicketsAccountFragment) : Observer<Boolean?> {
    override fun onChanged(success: Boolean?) {
        if (success == true)
            fragment.walletViewModel.loadMyAccounts(true)
        else
            fragment.view?.let {
                Snackbar.make(it, fragment.getString(R.string.tickets_my_account_network_error), Snackbar.LENGTH_SHORT).show()
            }

        fragment.alertDialog?.dismiss()
    }
}
