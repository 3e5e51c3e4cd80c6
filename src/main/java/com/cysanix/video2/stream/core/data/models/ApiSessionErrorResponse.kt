/*
 * Error body shape that nests one ApiSessionError under the field error.
 */
package com.cysanix.video2.stream.core.data.models

data class ApiSessionErrorResponse(
    val error: ApiSessionError
)
