/*
 * Response with a required status string and optional data string, null by default.
 */
package com.cysanix.fs.auth.data.model

data class AuthResponse(
    var status: String,
    var data: String? = null
)
