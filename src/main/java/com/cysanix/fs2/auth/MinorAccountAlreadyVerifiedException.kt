/*
 * Carries one errorMessage, declared as an override and handed to ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class MinorAccountAlreadyVerifiedException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
