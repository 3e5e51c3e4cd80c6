/*
 * Built by toException when a 404 response carries client_not_found.
 */
package com.cysanix.fs2.auth

class ClientNotFoundException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
