/*
 * Built by toException when a 400 response carries user_id_invalid.
 */
package com.cysanix.fs2.auth

class InvalidUserIdException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
