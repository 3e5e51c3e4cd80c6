/*
 * Error body with optional AuthErrorData and message; both default null, allowing no-argument
 * construction.
 */
package com.cysanix.fs.auth.data.model

data class AuthErrorResponse(
    var data: AuthErrorData? = null,
    var message: String? = null
)
