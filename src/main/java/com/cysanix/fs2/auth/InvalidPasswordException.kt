/*
 * Built by toException when a 400 response carries password_invalid.
 */
package com.cysanix.fs2.auth

class InvalidPasswordException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
