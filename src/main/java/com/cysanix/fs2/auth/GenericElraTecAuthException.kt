/*
 * Fallback for unmapped codes or statuses and for unreadable error bodies.
 */
package com.cysanix.fs2.auth

class GenericElraTecAuthException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
