/*
 * Casts each bus event to SealedEvent, throwing ClassCastException for any other event type.
 */
package app.events3

import app.events.BusEvent
import app.events.SealedEvent

/**
 * Casts a BusEvent to SealedEvent.
 */
class NavigationEventMapper<T, R> : cb.e_2<BusEvent, SealedEvent> {

    override fun apply(it: BusEvent): SealedEvent {
        return it as SealedEvent
    }
}
