/*
 * Carries one errorMessage string, passed unchanged to ElraTecAuthException.
 */
package com.cysanix.fs.auth.data

class MinorCannotVerifyEmailException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
