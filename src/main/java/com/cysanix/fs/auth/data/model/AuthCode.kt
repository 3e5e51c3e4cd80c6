/*
 * Immutable wrapper around a single code string; CodeResponse nests it as data.
 */
package com.cysanix.fs.auth.data.model

data class AuthCode(val code: String)
