/*
 * Auth exception subtype that forwards errorMessage to ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class BadCredentialsException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
