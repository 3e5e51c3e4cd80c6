/*
 * Turns a tapped membership item into a MembershipEvent and sends it through the view model's
 * navigator, not through postEvent.
 */
package app.events3

import app.events.MembershipEvent
import app.ralberel.MembershipItem
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards membership event data to navigator.
 */
class MembershipClickedReference(private val receiver: MainViewModel) : (MembershipItem) -> Unit {

    override fun invoke(membership: MembershipItem) {
        receiver.navigator.navigate(MembershipEvent(membership))
    }
}
