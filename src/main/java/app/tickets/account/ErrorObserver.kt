/*
 * Shows a short network-error snackbar when the observed flag is true. False, null, or a fragment
 * without a view shows nothing.
 */
package app.tickets.account

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import uk.co.tallevel.fli.palace.R

class ErrorObserver(val fragment: TicketsAccountFragment) : Observer<Boolean?> {
    override fun onChanged(error: Boolean?) {
        if (error != null && error)
            fragment.view?.let {
                Snackbar.make(it, fragment.getString(R.string.tickets_my_account_network_error), Snackbar.LENGTH_SHORT).show()
            }
    }
}
