/*
 * Declares a Retrofit call that posts a SocialLoginPayload as the JSON body to the social login
 * path and returns the reply wrapped in NetworkResponse.
 */
package com.cysanix.fs2.auth.social

import com.cysanix.network2.core.models.NetworkResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SocialLoginService {

    @Headers("Content-Type: application/json")
    @POST("v1/auth/sociallogin")
    suspend fun socialLogin(@Body socialLoginPayload: SocialLoginPayload): NetworkResponse<SocialLoginResponse>
}
