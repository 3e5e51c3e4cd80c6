/*
 * Error detail inside ApiSessionErrorResponse, carrying only a string code.
 */
package com.cysanix.video2.stream.core.data.models

data class ApiSessionError(
    val code: String
)
