/*
 * Carries an errorMessage, overriding the parent's and passing it into ElraTecAuthException's
 * constructor.
 */
package com.cysanix.fs2.auth

class ValidationErrorException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
