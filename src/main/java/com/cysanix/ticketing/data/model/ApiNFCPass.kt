/*
 * Holds the single URL string returned for an NFC pass.
 */
package com.cysanix.ticketing.data.model

data class ApiNFCPass(
    val url: String
)
