/*
 * Base of all typed auth failures; the text lives in errorMessage because Exception() receives
 * none.
 */
package com.cysanix.fs2.auth

abstract class ElraTecAuthException(open val errorMessage: String) : Exception()
