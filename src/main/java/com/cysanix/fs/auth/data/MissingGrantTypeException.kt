/*
 * Message-only ElraTecAuthException subclass; no fields beyond errorMessage are added.
 */
package com.cysanix.fs.auth.data

class MissingGrantTypeException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
