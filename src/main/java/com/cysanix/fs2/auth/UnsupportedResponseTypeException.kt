/*
 * Subtype of ElraTecAuthException; its errorMessage overrides the parent and is forwarded
 * unchanged.
 */
package com.cysanix.fs2.auth

class UnsupportedResponseTypeException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
