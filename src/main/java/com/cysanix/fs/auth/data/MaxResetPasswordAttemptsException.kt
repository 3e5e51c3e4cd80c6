/*
 * Exception subclass whose errorMessage override is also passed to the ElraTecAuthException
 * constructor.
 */
package com.cysanix.fs.auth.data

class MaxResetPasswordAttemptsException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
