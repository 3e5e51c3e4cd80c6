/*
 * Maps the user profile JSON onto a class that implements UserProfile, so API data can be passed
 * wherever that interface is expected. Only id and email are non-null.
 */
package com.cysanix.fs2.profile.core.data

import com.google.gson.annotations.SerializedName
import com.cysanix.fs2.profile.core.domain.models.UserProfile

data class ApiUserProfile(
    override val id: Int,
    override val email: String,
    override val firstName: String?,
    override val lastName: String?,
    override val screenName: String?,
    override val profilePictureUrl: String?,
    @SerializedName("birthDate") override val dob: String?,
    override val gender: String?,
    override val address1: String?,
    override val address2: String?,
    override val town: String?,
    override val region: String?,
    override val country: String?,
    override val postcode: String?
) : UserProfile
