package models

import com.cysanix.fs2.profile.core.data.ApiUserUpdateRequest
import java.io.File

/**
 * The profile fields a user changes; null leaves a field as it is.
 */
data class UserUpdateRequest(
    val firstName: String? = null,
    val otherNames: String? = null,
    val lastName: String? = null,
    val screenName: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val town: String? = null,
    val region: String? = null,
    val country: String? = null,
    val postcode: String? = null,
    val contactNumber: String? = null,
    val profilePicture: File? = null
) {
    /**
     * The request body, with the user's [language] added.
     */
    fun toApi(language: String) = ApiUserUpdateRequest(
        firstName, otherNames, lastName, screenName, birthDate, gender, address1, address2, town,
        region, country, postcode, contactNumber, profilePicture, language
    )
}
