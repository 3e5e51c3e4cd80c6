/*
 * Distinct exception class whose errorMessage is forwarded to ElraTecAuthException and overridden.
 */
package com.cysanix.fs2.auth

class MinorCannotVerifyEmailException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
