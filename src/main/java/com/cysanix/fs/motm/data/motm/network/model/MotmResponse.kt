/*
 * An envelope that holds the payload in data; out makes it covariant in T.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmResponse<out T>(
    val data: T
)
