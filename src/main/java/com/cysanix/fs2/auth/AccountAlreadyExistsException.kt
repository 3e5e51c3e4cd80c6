/*
 * A distinct ElraTecAuthException subtype, so callers can catch this case by type.
 */
package com.cysanix.fs2.auth

class AccountAlreadyExistsException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
