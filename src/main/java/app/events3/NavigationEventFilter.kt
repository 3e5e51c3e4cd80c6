package app.events3

import app.events.BusEvent
import app.events.SealedEvent

/**
 * Filters events to only those that are SealedEvent instances.
 */
class NavigationEventFilter<T> : cb.g_2<BusEvent> {

    /**
     * Only SealedEvent instances pass; every other BusEvent is dropped.
     */
    override fun test(it: BusEvent): Boolean {
        return it is SealedEvent
    }
}
