/*
 * Built by toException when a 400 response carries refresh_token_invalid.
 */
package com.cysanix.fs2.auth

class InvalidRefreshTokenException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
