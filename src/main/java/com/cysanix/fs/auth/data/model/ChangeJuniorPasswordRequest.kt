/*
 * Immutable pair of a guardian password and the minor's new password.
 */
package com.cysanix.fs.auth.data.model

data class ChangeJuniorPasswordRequest(
    val guardianPassword: String,
    val minorNewPassword : String)
