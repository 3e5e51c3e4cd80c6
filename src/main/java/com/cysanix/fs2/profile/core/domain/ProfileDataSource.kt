/*
 * Domain contract for reading and updating the profile, with language defaulting to the device
 * locale's language code.
 */
package com.cysanix.fs2.profile.core.domain

import com.cysanix.fs2.profile.core.domain.models.UserProfile
import models.UserUpdateRequest
import java.util.Locale

interface ProfileDataSource {
    suspend fun getUser(): UserProfile
    suspend fun updateUser(payload: UserUpdateRequest, language: String = Locale.getDefault().language)
}
