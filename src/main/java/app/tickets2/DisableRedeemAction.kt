/*
 * Disables the redeem ticket input on the observer's fragment view; StateObserver creates this and
 * passes it to updateButtonState as the disable action.
 */
package app.tickets2

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class DisableRedeemAction(private val observer: StateObserver) : (() -> Unit) {
    override fun invoke() {
        val editText = observer.renderer.view?.findViewById<View>(R.id.tickets_redeem_ticket) as TextInputEditText
        editText.isEnabled = false
    }

}
