/*
 * Mutable old and new password pair; as a plain class, no generated equals or toString.
 */
package com.cysanix.fs.auth.data.model

class ChangePasswordRequestBody(var oldPassword: String, var newPassword: String)
