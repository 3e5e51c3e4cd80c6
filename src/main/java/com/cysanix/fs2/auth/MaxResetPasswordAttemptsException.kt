/*
 * Exception whose errorMessage overrides and is passed to ElraTecAuthException's constructor.
 */
package com.cysanix.fs2.auth

class MaxResetPasswordAttemptsException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
