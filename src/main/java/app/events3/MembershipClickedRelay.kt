/*
 * Behaves the same as MembershipClickedReference: a tapped membership item becomes a
 * MembershipEvent sent through the navigator.
 */
package app.events3

import app.events.MembershipEvent
import app.ralberel.MembershipItem
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards MembershipEvent data to navigator.
 */
class MembershipClickedRelay(private val receiver: MainViewModel) : (MembershipItem) -> Unit {

    override fun invoke(membership: MembershipItem) {
        receiver.navigator.navigate(MembershipEvent(membership))
    }
}
