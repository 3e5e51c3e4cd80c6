/*
 * Message-only ElraTecAuthException subclass; errorMessage is read-only after construction.
 */
package com.cysanix.fs.auth.data

class MinorCannotChangePasswordException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
