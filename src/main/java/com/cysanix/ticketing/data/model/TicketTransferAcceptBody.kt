/*
 * Mutable body carrying one code string for accepting a ticket transfer.
 */
package com.cysanix.ticketing.data.model

class TicketTransferAcceptBody(
    var code: String
)
