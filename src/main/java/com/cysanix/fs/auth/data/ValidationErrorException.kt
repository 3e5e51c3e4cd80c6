/*
 * ElraTecAuthException subclass whose only state is its overridden errorMessage.
 */
package com.cysanix.fs.auth.data

class ValidationErrorException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
