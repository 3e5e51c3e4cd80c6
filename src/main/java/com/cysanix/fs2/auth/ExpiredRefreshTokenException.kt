/*
 * Built by toException when a 400 response carries refresh_token_expired.
 */
package com.cysanix.fs2.auth

class ExpiredRefreshTokenException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
