/*
 * Request body carrying only the email address for a forgotten-password request.
 */
package com.cysanix.fs2.auth

data class ForgotPasswordRequestBody(
    var email: String,
)
