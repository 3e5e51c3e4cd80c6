/*
 * Built by toException when a 400 response carries refresh_token_malformed.
 */
package com.cysanix.fs2.auth

class MalformedRefreshTokenException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
