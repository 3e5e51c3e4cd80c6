/*
 * Carries a single errorMessage string up to ElraTecAuthException with no extra state.
 */
package com.cysanix.fs.auth.data

class MinorAccountAlreadyVerifiedException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
