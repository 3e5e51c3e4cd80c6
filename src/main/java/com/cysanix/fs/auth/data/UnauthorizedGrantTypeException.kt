/*
 * ElraTecAuthException subclass holding only its errorMessage, which is never null.
 */
package com.cysanix.fs.auth.data

class UnauthorizedGrantTypeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
