/*
 * Thin ElraTecAuthException subclass: construction needs just a non-null message string.
 */
package com.cysanix.fs.auth.data

class UnsupportedResponseTypeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
