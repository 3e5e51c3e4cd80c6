/*
 * ElraTecAuthException subclass; its single errorMessage both overrides and constructs the parent.
 */
package com.cysanix.fs2.auth

class MinorCannotResetPasswordException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
