/*
 * Wraps an errorMessage, overriding the parent's and passing it up to ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class MinorAccountInvalidUsernameException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
