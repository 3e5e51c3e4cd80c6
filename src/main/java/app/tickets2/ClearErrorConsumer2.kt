/*
 * Clears the redeem error text when ShowRedeemErrorAction's timer fires. The emitted Long is
 * ignored, and nothing happens if the fragment has no view.
 */
package app.tickets2

import android.widget.TextView
import io.reactivex.functions.Consumer
import uk.co.tallevel.fli.palace.R

class ClearErrorConsumer2(private val parentAction: ShowRedeemErrorAction) : Consumer<Long> {
    override fun accept(t: Long) {
        val textView = parentAction.observer.renderer.view?.findViewById<TextView>(R.id.tickets_redeem_ticket_error)
        if (textView != null) {
            textView.text = ""
        }
    }

}
