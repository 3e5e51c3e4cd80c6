/*
 * Shows a short network-error snackbar when the observed flag turns true, but only while the
 * fragment has a view and is visible; null or false does nothing.
 */
package app.tickets2

import com.google.android.material.snackbar.Snackbar
import uk.co.tallevel.fli.palace.R
import androidx.lifecycle.Observer

class NetworkErrorObserver(
    private val fragment: TicketsWalletFragment
): Observer<Boolean> {
    override fun onChanged(showError: Boolean?) {
        showError?.let { show ->
            fragment.view?.takeIf { fragment.isVisible }?.let {
                if (show) {
                    Snackbar.make(it, fragment.getString(R.string.tickets_wallet_network_error), Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }
}
