/*
 * Subclass of ElraTecAuthException that adds no fields beyond the overridden errorMessage.
 */
package com.cysanix.fs.auth.data

class MinorAccountInvalidAgeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
