/*
 * Shows a long share-error snackbar when the value is true; false, null, or a fragment without a
 * view shows nothing.
 */
package tickets.wallet.ui

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import uk.co.tallevel.fli.palace.R

class ShareErrorObserver<T> (
    private val fragment: TicketFragment
) : Observer<T> {

    override fun onChanged(value: T?) {
        if (value as Boolean? == true) {
            fragment.view?.let {
                Snackbar.make(it, R.string.ticket_ticket_share_error, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

}
