/*
 * Built by toException when a 400 response carries error_json.
 */
package com.cysanix.fs2.auth

class JSONErrorException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
