package com.cysanix.ticketing.data.model

/**
 * The code that forwards a ticket (POST tickets/{id}/transfers); the recipient redeems it.
 */
class TicketTransferCodeResponse(
    var code: String?
)
