/*
 * Retrofit form-encoded POST to oauth/token that exchanges an authorization code, along with
 * client id, grant type, redirect URI and device id, for a TokenResponse.
 */
package uk.co.tallevel.fli.palace.features.register

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import com.cysanix.fs2.auth.TokenResponse

interface RegistrationService {
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun token(@Field("client_id") clientId: String,
                      @Field("grant_type") grantType: String,
                      @Field("redirect_uri") redirectUri: String,
                      @Field("device_id") deviceId: String,
                      @Field("code") code: String): TokenResponse
}
