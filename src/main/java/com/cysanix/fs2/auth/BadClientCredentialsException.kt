/*
 * An ElraTecAuthException subtype, so callers can catch it by type.
 */
package com.cysanix.fs2.auth

class BadClientCredentialsException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
