/*
 * Shows the redeem error. It re-enables the ticket input, sets the error text from a string
 * resource, then starts a four-second timer whose ClearErrorConsumer2 blanks that text again.
 */
package app.tickets2

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import uk.co.tallevel.fli.palace.R

class ShowRedeemErrorAction(val observer: StateObserver) : (() -> Unit) {
    override fun invoke() {
        val editText = observer.renderer.view?.findViewById<View>(R.id.tickets_redeem_ticket) as TextInputEditText
        editText.isEnabled = true
        val textView = observer.renderer.view?.findViewById<TextView>(R.id.tickets_redeem_ticket_error)
        if (textView != null) {
            textView.text = observer.renderer.getString(R.string.tickets_redeem_ticket_error)
        }

        // The timer emits on RxJava's computation scheduler, so observeOn moves the clear back to
        // the main thread where views may be touched; timer failures go to
        // ErrorConsumers.timerError.
        Observable.timer(4,TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()).subscribe(ClearErrorConsumer2(this), ErrorConsumers.timerError)

    }

}
