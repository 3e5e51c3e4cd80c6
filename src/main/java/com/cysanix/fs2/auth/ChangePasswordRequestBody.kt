/*
 * Request body carrying the current and replacement passwords for a password change.
 */
package com.cysanix.fs2.auth

data class ChangePasswordRequestBody(
    var oldPassword: String,
    var newPassword: String,
)
