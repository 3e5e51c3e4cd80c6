/*
 * An ElraTecAuthException subclass, so catch blocks can tell this case apart by type.
 */
package com.cysanix.fs2.auth

class AccountNotMinorException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
