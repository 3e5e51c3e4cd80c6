/*
 * Message-only exception extending ElraTecAuthException; errorMessage is fixed at construction.
 */
package com.cysanix.fs.auth.data

class WrongClientForRefreshTokenException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
