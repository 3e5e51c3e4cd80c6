/*
 * A distinct auth exception type carrying errorMessage into ElraTecAuthException.
 */
package com.cysanix.fs2.auth

class AccountLockedException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
