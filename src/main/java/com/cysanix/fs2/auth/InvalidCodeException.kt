/*
 * Built by toException when a 400 response carries code_invalid.
 */
package com.cysanix.fs2.auth

class InvalidCodeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
