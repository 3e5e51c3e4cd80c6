/*
 * Pairs an email with its linked flag and accounts; as a data class, it compares all three.
 */
package com.cysanix.ticketing.data.model

data class RalbeRelMyAccountEmail(
    var email: String,
    var isLinked: Boolean,
    var accounts: List<RalbeRelLinkedAccount>
)
