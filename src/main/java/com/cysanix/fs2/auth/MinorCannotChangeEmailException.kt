/*
 * Subtype of ElraTecAuthException; callers distinguish it by class, message passed through
 * unchanged.
 */
package com.cysanix.fs2.auth

class MinorCannotChangeEmailException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
