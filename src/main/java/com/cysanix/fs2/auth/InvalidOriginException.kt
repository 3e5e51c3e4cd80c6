/*
 * Built by toException when a 401 response carries invalid_origin.
 */
package com.cysanix.fs2.auth

class InvalidOriginException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
