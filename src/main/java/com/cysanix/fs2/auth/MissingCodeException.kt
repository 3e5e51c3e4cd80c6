package com.cysanix.fs2.auth

/**
 * Missing Code: You haven’t added a code value
 */
class MissingCodeException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
