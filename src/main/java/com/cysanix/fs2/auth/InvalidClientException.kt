/*
 * Built by toException when a 401 response carries invalid_client.
 */
package com.cysanix.fs2.auth

class InvalidClientException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
