/*
 * Built by toException when a 400 response carries error_form.
 */
package com.cysanix.fs2.auth

class FormErrorException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
