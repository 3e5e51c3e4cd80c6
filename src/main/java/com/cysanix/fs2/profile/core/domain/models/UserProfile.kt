/*
 * Read-only profile fields, plus two derived display values built from the optional first and last
 * names.
 */
package com.cysanix.fs2.profile.core.domain.models

interface UserProfile {
    val id: Int
    val firstName: String?
    val lastName: String?
    val email: String?
    val gender: String?
    val dob: String?
    val address1: String?
    val address2: String?
    val town: String?
    val region: String?
    val country: String?
    val postcode: String?
    val profilePictureUrl: String?
    val screenName: String?

    val initials: String?
        get() {
            // First letters of each name, for example "Ann" and null give "A"; if both names are
            // null or empty the result is blank and becomes null.
            val userInitials = (firstName?.firstOrNull()?.toString().orEmpty() +
                lastName?.firstOrNull()?.toString().orEmpty())
            return userInitials.ifBlank { null }
        }

    val readableName: String?
        get() {
            // Trim drops the space left by a missing part, so null and "Lee" give "Lee".
            return "${firstName.orEmpty()} ${lastName.orEmpty()}"
                .trim()
                .ifBlank { null }
        }
}
