/*
 * Holds the player named in a booking, who may be null.
 */
package com.cysanix.opta.football.core.models

data class BookingDetails(
    val player: Player?
) {
    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it; null means not
     * yet set.
     */
    var sentOff: Boolean? = null
}
