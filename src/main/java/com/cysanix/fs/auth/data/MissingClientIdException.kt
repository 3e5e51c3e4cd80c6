/*
 * Exception type with a required errorMessage, forwarded to the ElraTecAuthException constructor.
 */
package com.cysanix.fs.auth.data

class MissingClientIdException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
