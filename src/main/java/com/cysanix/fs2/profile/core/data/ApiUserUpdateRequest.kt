/*
 * Carries the fields for a profile update, all nullable, so a request can set any subset of them.
 */
package com.cysanix.fs2.profile.core.data

import java.io.File

data class ApiUserUpdateRequest(
    val firstName: String?,
    val otherNames: String?,
    val lastName: String?,
    val screenName: String?,
    val birthDate: String?,
    val gender: String?,
    val address1: String?,
    val address2: String?,
    val town: String?,
    val region: String?,
    val country: String?,
    val postcode: String?,
    val contactNumber: String?,
    val profilePicture: File?,
    val language: String?
)
