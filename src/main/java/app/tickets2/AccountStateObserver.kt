/*
 * LiveData observer of the link button's state. It passes each state to the fragment's
 * updateButtonState with three callbacks, of which only the third does anything. It then runs
 * AccountLinkSuccessAction once the state is COMPLETE.
 */
package app.tickets2

import android.widget.TextView
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import uk.co.tallevel.fli.palace.R

/**
 * Renders the find-account sheet's button for each link state: on success the e-mail can no
 * longer be edited; an error shows its text for 4 seconds.
 */
class AccountStateObserver(val parent: FindAccountFragment) : Observer<ButtonState> {
    override fun onChanged(state: ButtonState?) {
        // LiveData may deliver null, which is ignored.
        if (state == null) return
        parent.updateButtonState(state, {}, {}, {
            parent.view?.findViewById<TextView>(R.id.tickets_find_my_tickets_account_error)
                ?.setText(R.string.tickets_find_my_tickets_account_error)
            // The safe call skips setting the text when the fragment has no view. The timer still
            // runs and fires ClearAccountErrorConsumer on the main thread after 4 seconds.
            Observable.timer(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClearAccountErrorConsumer(parent), ErrorConsumers.timerError)
        })
        if (state == ButtonState.COMPLETE) AccountLinkSuccessAction(this).invoke()
    }
}
