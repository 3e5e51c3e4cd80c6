/*
 * One shared exception instance with no message; its stack trace is captured only once.
 */
package com.cysanix.auth2.core

object MissingAuthProviderException : Exception()
