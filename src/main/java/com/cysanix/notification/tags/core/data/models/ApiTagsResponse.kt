/*
 * Envelope with its payload under data. Because of out T, it widens to supertype payloads.
 */
package com.cysanix.notification.tags.core.data.models

data class ApiTagsResponse <out T> (
        val data: T
)
