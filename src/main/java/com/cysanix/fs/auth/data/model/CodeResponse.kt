/*
 * Response pairing a required status with a required AuthCode; neither field may be null.
 */
package com.cysanix.fs.auth.data.model

data class CodeResponse(
    val status: String,
    val data: AuthCode
)
