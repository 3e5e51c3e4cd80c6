package com.cysanix.ticketing.data.model

/**
 * A ticketing account that can be linked to the user (GET account/link/available).
 */
class TicketsAccountAvailableLink(
    var sourceSystemUserId: String
)
