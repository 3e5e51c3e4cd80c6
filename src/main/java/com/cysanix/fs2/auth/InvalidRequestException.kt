/*
 * Built by toException when a 400 response carries invalid_request.
 */
package com.cysanix.fs2.auth

class InvalidRequestException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
