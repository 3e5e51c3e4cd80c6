/*
 * Built by toException when a 400 response carries invalid_authorization_code.
 */
package com.cysanix.fs2.auth

class InvalidAuthorizationCodeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
