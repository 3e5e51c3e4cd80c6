/*
 * Error type holding only a message, which is handed to ElraTecAuthException.
 */
package com.cysanix.fs.auth.data

class MaxMinorVerificationEmailAttemptsException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
