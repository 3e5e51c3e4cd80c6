/*
 * ElraTecAuthException subclass carrying one errorMessage, declared override and forwarded to the
 * parent.
 */
package com.cysanix.fs2.auth

class UnsupportedGrantTypeException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
