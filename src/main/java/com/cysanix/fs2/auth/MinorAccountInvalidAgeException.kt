/*
 * ElraTecAuthException subtype holding the given errorMessage as its overriding property.
 */
package com.cysanix.fs2.auth

class MinorAccountInvalidAgeException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
