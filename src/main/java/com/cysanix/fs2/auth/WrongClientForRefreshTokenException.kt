/*
 * ElraTecAuthException subtype; constructor forwards errorMessage, also exposed as an overriding
 * property.
 */
package com.cysanix.fs2.auth

class WrongClientForRefreshTokenException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
