/*
 * ElraTecAuthException subclass whose only state is the message given at construction.
 */
package com.cysanix.fs.auth.data

class MinorCannotResetPasswordException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
