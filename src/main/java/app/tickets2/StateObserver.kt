/*
 * Forwards each non-null ButtonState from LiveData to the fragment's updateButtonState, together
 * with new disable, enable and error actions bound to this observer.
 */
package app.tickets2

import androidx.lifecycle.Observer

class StateObserver(val renderer: RedeemTicketFragment) : Observer<ButtonState> {
    override fun onChanged(state: ButtonState?) {
        if(state != null) {
            renderer.updateButtonState(state, DisableRedeemAction(this), EnableRedeemAction(this), ShowRedeemErrorAction(this))
        }

    }
}
