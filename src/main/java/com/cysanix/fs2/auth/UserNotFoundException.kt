/*
 * Exception whose single errorMessage both overrides and initialises ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class UserNotFoundException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
