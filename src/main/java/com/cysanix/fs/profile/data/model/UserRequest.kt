package com.cysanix.fs.profile.data.model

/**
 * The body of a profile update (PUT v1/profile/me), in UserProfileNetworkModel's names; null
 * fields are left out.
 */
class UserRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val screenName: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val town: String? = null,
    val region: String? = null,
    val country: String? = null,
    val postcode: String? = null
)
