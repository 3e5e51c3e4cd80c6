/*
 * Re-enables the redeem ticket input on the observer's fragment view; StateObserver passes it to
 * updateButtonState as the enable action.
 */
package app.tickets2

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class EnableRedeemAction(private val observer: StateObserver) : (() -> Unit) {
    override fun invoke() {
        val editText = observer.renderer.view?.findViewById<View>(R.id.tickets_redeem_ticket) as TextInputEditText
        editText.isEnabled = true
    }

}
