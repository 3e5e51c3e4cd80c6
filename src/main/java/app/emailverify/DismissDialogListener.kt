/*
 * A dialog button listener that only dismisses its dialog. It holds no state, so one shared
 * instance is reused.
 */
package app.emailverify

import android.content.DialogInterface

internal class DismissDialogListener : DialogInterface.OnClickListener {

    companion object {
        val instance = DismissDialogListener()
    }

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
