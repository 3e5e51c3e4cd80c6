/*
 * Subclass of ElraTecAuthException storing only the supplied errorMessage.
 */
package com.cysanix.fs.auth.data

class MissingCodeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
