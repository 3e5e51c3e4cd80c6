/*
 * Two dialog button listeners. One closes both the dialog and the DialogFragment it was given; the
 * other closes only the dialog and, being an object, is one shared instance.
 */
package app.events3

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/** The purchase-success dialog's button: closes the dialog and the paywall it reports on. */
class PurchaseSuccessClickListener(private val target: DialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        target.dismiss()
    }
}

/** The purchase-failure dialog's button: closes the dialog, leaving the paywall open to try again. */
object PurchaseFailureClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
