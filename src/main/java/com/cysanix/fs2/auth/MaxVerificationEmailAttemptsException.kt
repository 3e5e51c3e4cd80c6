/*
 * Subclass of ElraTecAuthException; its constructor forwards errorMessage to the parent unchanged.
 */
package com.cysanix.fs2.auth

class MaxVerificationEmailAttemptsException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
