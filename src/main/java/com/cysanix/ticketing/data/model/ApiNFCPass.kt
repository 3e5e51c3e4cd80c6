package com.cysanix.ticketing.data.model

/**
 * Response payload holding the URL of an NFC pass.
 */
internal data class ApiNFCPass(
    val url: String
)
