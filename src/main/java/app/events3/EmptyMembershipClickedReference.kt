package app.events3

import app.events.EmptyMembershipEvent
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards EmptyMembershipEvent navigation to navigator for empty membership prompt.
 */
class EmptyMembershipClickedReference(private val receiver: MainViewModel) : () -> Unit {

    override fun invoke() {
        // Takes no arguments and always sends the EmptyMembershipEvent object to the view model's
        // navigator.
        receiver.navigator.navigate(EmptyMembershipEvent)
    }
}
