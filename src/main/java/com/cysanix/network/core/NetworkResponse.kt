/*
 * Response envelope pairing the payload with the server's status string.
 */
package com.cysanix.network.core

data class NetworkResponse<T>(val data: T, val status: String)
