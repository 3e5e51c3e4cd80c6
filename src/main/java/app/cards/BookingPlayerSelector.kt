/*
 * Picks the booked player from an event; events without booking details give null.
 */
package app.cards

import com.cysanix.opta.football.core.models.Event
import com.cysanix.opta.football.core.models.Player

internal object BookingPlayerSelector : (Event) -> Player? {
    override fun invoke(event: Event) = event.bookingDetails?.player
}
