/*
 * Puts a team's goals in minute order before they are grouped by scorer.
 */
package app.cards

import com.cysanix.opta.football.core.models.Event

/**
 * Sorts events by minute.
 */
internal class GoalEventComparator : Comparator<Event> {
    override fun compare(event1: Event, event2: Event) = compareValues(event1.minute, event2.minute)
}
