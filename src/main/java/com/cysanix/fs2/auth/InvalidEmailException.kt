/*
 * Built by toException when a 400 response carries email_invalid.
 */
package com.cysanix.fs2.auth

class InvalidEmailException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
