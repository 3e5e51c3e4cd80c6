/*
 * Fetches and updates the user's profile through ProfileService, switching each call onto the IO
 * dispatcher. Both methods take the token from the auth provider, send it as the Authorization
 * header and pass the Retrofit response through handleElraTecServerResponse, and getUser returns
 * the data field of the result.
 */
package com.cysanix.fs2.profile.core.data

import com.cysanix.fs2.auth.ElratecAuthProvider
import com.cysanix.fs2.auth.handleElraTecServerResponse
import com.cysanix.fs2.profile.core.domain.ProfileDataSource
import com.cysanix.fs2.profile.core.domain.models.UserProfile
import models.UserUpdateRequest
import app.util2.CoroutineDispatchers
import kotlinx.coroutines.withContext

internal class ProfileRepository(
    private val authProvider: ElratecAuthProvider,
    private val profileService: ProfileService,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers()
) : ProfileDataSource {

    override suspend fun getUser(): UserProfile = withContext(dispatchers.io) {
        // The !! throws NullPointerException when the provider has no token, so no request is sent
        // without one.
        val token = authProvider.getToken()!!

        val response = profileService.getUserProfile(token = token)
            .handleElraTecServerResponse()

        return@withContext response.data
    }

    override suspend fun updateUser(payload: UserUpdateRequest, language: String): Unit = withContext(dispatchers.io) {
        // The payload is mapped with the language first; callers through ProfileDataSource get the
        // device locale's language by default.
        val request = payload.toApi(language)
        val token = authProvider.getToken()!!

        profileService.updateUserProfile(token = token, request = request)
            .handleElraTecServerResponse()
    }
}
