/*
 * Wraps RalbeRelEventData that may be null; a plain class with identity equality.
 */
package app.events

import com.cysanix.ticketing.data.model.RalbeRelEventData

class RalbeRelEvent(
    val data: RalbeRelEventData?,
) : SealedEvent()
