/*
 * Response envelope holding data, a status string and typed metadata.
 */
package com.cysanix.network.core

data class MetaNetworkResponse<T, U>(val data: T, val status: String, val metadata: U)
