/*
 * Closes the pressed dialog, and does nothing when no dialog is passed.
 */
package app.tickets.account

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
