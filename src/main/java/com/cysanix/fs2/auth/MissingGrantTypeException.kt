/*
 * Holds an errorMessage, overriding the parent's and forwarding it to ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class MissingGrantTypeException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
