/*
 * Exception holding errorMessage as an override, also supplied to the ElraTecAuthException
 * constructor.
 */
package com.cysanix.fs2.auth

class MinorCannotChangePasswordException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
