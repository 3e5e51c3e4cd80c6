/*
 * Built by toException when a 400 response carries email_used.
 */
package com.cysanix.fs2.auth

class EmailAlreadyUsedException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
