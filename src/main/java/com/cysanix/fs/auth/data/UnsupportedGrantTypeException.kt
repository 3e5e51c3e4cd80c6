/*
 * Exception whose single errorMessage string is overridden and also passed to
 * ElraTecAuthException.
 */
package com.cysanix.fs.auth.data

class UnsupportedGrantTypeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
