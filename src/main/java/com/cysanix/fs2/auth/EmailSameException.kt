/*
 * Built by toException when a 400 response carries email_same.
 */
package com.cysanix.fs2.auth

class EmailSameException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
