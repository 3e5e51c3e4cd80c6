/*
 * Closes the dialog whose button was pressed, taking the dialog as non-null.
 */
package app.tickets.account

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
