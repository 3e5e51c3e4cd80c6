/*
 * JSON body for changeEmail, sending the new email and the password together.
 */
package com.cysanix.fs2.auth

data class ChangeEmailRequestBody(val email: String, val password: String)
