package com.cysanix.ticketing.data.model

/**
 * The signed-in address of the ticketing site for a linked account.
 */
class TicketsSSOTokenUrl(
    var url: String?
)
