/*
 * Generic response wrapper: a status string plus an optional payload of type T.
 */
package com.cysanix.ticketing.data.model

class IncrowdResponseBody<T>(
    var status: String,
    var data: T?
)
