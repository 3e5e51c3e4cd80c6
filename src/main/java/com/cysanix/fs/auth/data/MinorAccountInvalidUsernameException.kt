/*
 * Thin ElraTecAuthException subclass: one required message string, no other behaviour.
 */
package com.cysanix.fs.auth.data

class MinorAccountInvalidUsernameException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
