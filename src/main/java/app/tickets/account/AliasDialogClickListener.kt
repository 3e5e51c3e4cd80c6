/*
 * Handles the alias dialog's confirm button. It reads the text typed into the dialog's alias field
 * and passes it to the view model with the stored account id.
 */
package app.tickets.account

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import uk.co.tallevel.fli.palace.R

class AliasDialogClickListener(val fragment: TicketsAccountFragment, val accountId: Int, val dialogView: View) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.setAlias(accountId, dialogView.findViewById<TextView>(R.id.tickets_wallet_set_alias).editableText.toString())
    }
}
