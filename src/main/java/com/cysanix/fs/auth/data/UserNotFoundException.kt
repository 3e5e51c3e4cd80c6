/*
 * Carries a required errorMessage and forwards it to ElraTecAuthException, nothing more.
 */
package com.cysanix.fs.auth.data

class UserNotFoundException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
