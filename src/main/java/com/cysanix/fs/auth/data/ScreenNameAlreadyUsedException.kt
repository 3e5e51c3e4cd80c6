package com.cysanix.fs.auth.data

/**
 * Thrown when the chosen screen name is already in use.
 */
class ScreenNameAlreadyUsedException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
