/*
 * Exception holding its message in errorMessage and forwarding it to ElraTecAuthException.
 */
package com.cysanix.fs.auth.data

class MinorCannotChangeEmailException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
