/*
 * A client from the clients list; both feature flags default to off.
 */
package com.cysanix.ticketing.data.model

class TicketsClient(
    var clientId: String,
    var sourceSystem: String,
    var ticketActivationEnabled: Boolean = false,
    var ticketTransferEnabled: Boolean = false
)
