/*
 * Holds one linked account's id, source-system identifiers, email and optional alias.
 */
package com.cysanix.ticketing.data.model

class RalbeRelLinkedAccount(
    var id: Int,
    var sourceSystemUserId: String?,
    var sourceSystemName: String?,
    var email: String,
    var alias: String?
)
