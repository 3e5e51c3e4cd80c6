/*
 * A closed set of sharing failures, each one a single object.
 */
package com.cysanix.utils.sharing

sealed class ShareException : Exception() {
    object FileNotFound : ShareException()
    object ErrorAccessingFile : ShareException()
}
