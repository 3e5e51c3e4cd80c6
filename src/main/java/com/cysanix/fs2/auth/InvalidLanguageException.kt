/*
 * Built by toException when a 400 response carries language_invalid.
 */
package com.cysanix.fs2.auth

class InvalidLanguageException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
