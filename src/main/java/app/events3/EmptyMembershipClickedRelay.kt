package app.events3

import app.events.EmptyMembershipEvent
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards EmptyMembershipEvent to navigator for empty membership state.
 */
class EmptyMembershipClickedRelay(private val receiver: MainViewModel) : () -> Unit {

    override fun invoke() {
        // Takes no arguments and always navigates with the EmptyMembershipEvent object on the view
        // model's navigator.
        receiver.navigator.navigate(EmptyMembershipEvent)
    }
}
