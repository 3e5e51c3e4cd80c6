/*
 * API-side client configuration with a client id and the NFC pass flag.
 */
package com.cysanix.ticketing.data.model

import domain.ClientConfig

data class ApiClientConfig(
    val clientId: String,
    override val nfcPassEnabled: Boolean
) : ClientConfig
