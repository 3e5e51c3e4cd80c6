/*
 * ElraTecAuthException subtype that passes its errorMessage override to the superclass
 * constructor.
 */
package com.cysanix.fs2.auth

class AccountAlreadyVerifiedException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
