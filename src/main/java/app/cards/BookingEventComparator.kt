/*
 * Orders booking events by minute, earliest first, before red cards are grouped by player.
 */
package app.cards

import com.cysanix.opta.football.core.models.Event

internal class BookingEventComparator : Comparator<Event> {
    override fun compare(event1: Event, event2: Event) = compareValues(event1.minute, event2.minute)
}
