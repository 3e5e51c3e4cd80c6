/*
 * Exception subtype; constructor takes errorMessage, overrides it, and passes it to
 * ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class MissingClientIdException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
