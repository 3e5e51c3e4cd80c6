/*
 * Generic envelope pairing a payload of type T with a status string.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeNetworkResponse<T> {
    val data: T
    val status: String
}
