/*
 * Built by toException when a 401 response carries password_incorrect.
 */
package com.cysanix.fs2.auth

class IncorrectPasswordException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
