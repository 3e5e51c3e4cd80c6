/*
 * Message-only subclass of ElraTecAuthException; the constructor argument fills both errorMessage
 * and the superclass.
 */
package com.cysanix.fs.auth.data

class MaxVerificationEmailAttemptsException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
