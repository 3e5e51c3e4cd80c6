package com.cysanix.ticketing.data.model

/**
 * Links a ticketing account to the user (POST account/link/me): the ticketing system, the email
 * the account was found by and the account's id in that system.
 */
class TicketsAccountLinkingBody(
    var sourceSystem: String,
    var email: String,
    var sourceSystemUserId: String
)
