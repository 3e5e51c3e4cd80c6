/*
 * Error body shape where data and message both default to null, so either may be absent.
 */
package com.cysanix.fs2.auth

data class AuthErrorResponse(var data: AuthErrorData? = null, var message: String? = null)
