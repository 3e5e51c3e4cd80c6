/*
 * Retrofit contract for the profile endpoint: GET reads and PATCH updates v1/profile/me. Both send
 * the token as the Authorization header exactly as given and return the raw Response wrapping a
 * NetworkResponse envelope with the profile.
 */
package com.cysanix.fs2.profile.core.data

import com.cysanix.network2.core.models.NetworkResponse
import retrofit2.http.PATCH
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

internal interface ProfileService {

    @Headers("Content-Type: application/json")
    @GET("v1/profile/me")
    suspend fun getUserProfile(
        @Header("Authorization") token: String
    ): Response<NetworkResponse<ApiUserProfile>>

    @Headers("Content-Type: application/json")
    @PATCH("v1/profile/me")
    suspend fun updateUserProfile(
        @Header("Authorization") token: String,
        @Body request: ApiUserUpdateRequest
    ): Response<NetworkResponse<ApiUserProfile>>
}
