/*
 * Mutable holder of a link code and its verification email address.
 */
package com.cysanix.ticketing.data.model

class PendingLink(
    var code: String,
    var verificationEmail: String
)
