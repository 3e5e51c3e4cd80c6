/*
 * Subclass of the ElraTecAuthException imported from com.cysanix.fs2.auth, carrying one message.
 */
package com.cysanix.fs.auth.data

import com.cysanix.fs2.auth.ElraTecAuthException

class ScreenNameAlreadyUsedException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
