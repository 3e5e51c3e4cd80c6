/*
 * Optional error detail, where clients is a nullable string-to-string map.
 */
package com.cysanix.fs2.auth

data class AuthErrorData(var clients: Map<String, String>? = null)
