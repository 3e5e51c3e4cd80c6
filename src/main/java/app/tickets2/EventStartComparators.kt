/*
 * Two comparators over rawEventStart built on compareValues, which orders null before any value.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.RalbeRelEventData

/** Events by start, earliest first; an event without a start comes first. */
class EventStartAscComparator : Comparator<RalbeRelEventData> {
    override fun compare(a: RalbeRelEventData, b: RalbeRelEventData) =
        compareValues(a.rawEventStart, b.rawEventStart)
}

/** Events by start, latest first. */
class EventStartDescComparator : Comparator<RalbeRelEventData> {
    /**
     * Swapping the arguments reverses the order, so here events without a start come last.
     */
    override fun compare(a: RalbeRelEventData, b: RalbeRelEventData) =
        compareValues(b.rawEventStart, a.rawEventStart)
}
