/*
 * Exception type that passes its overriding errorMessage straight to ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class UnauthorizedGrantTypeException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
