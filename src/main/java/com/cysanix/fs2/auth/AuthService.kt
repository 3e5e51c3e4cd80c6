/*
 * Retrofit declaration of the authentication and user-account HTTP calls; Retrofit generates the
 * implementation. Login, refresh, anonymous token and register all post form fields to the same
 * oauth/token path and differ only in the fields they send. Every function suspends and returns a
 * raw Response, so callers must check the status and read the error body themselves. Calls that
 * need a user send the Authorization header value as an argument on each call instead of relying
 * on an interceptor.
 */
package com.cysanix.fs2.auth

import com.cysanix.network2.core.models.NetworkResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AuthService {

    /**
     * Password grant that exchanges the username and password, plus deviceId, for a token.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun login(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("deviceId") deviceId: String
    ): Response<TokenResponse?>

    /**
     * Trades a refresh_token for a new TokenResponse, using the same path as login.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun refreshToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String,
        @Field("deviceId") deviceId: String
    ): Response<TokenResponse?>

    @Headers("Content-Type: application/json")
    @POST("users/me/changePassword")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Body body: ChangePasswordRequestBody
    ): Response<Unit>

    @Headers("Content-Type: application/json")
    @POST("users/me/changeEmail")
    suspend fun changeEmail(
        @Header("Authorization") token: String,
        @Body body: ChangeEmailRequestBody
    ): Response<Unit>

    /**
     * Requests a token with no user credentials, only the client, device and language.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun getAnonymousToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("deviceId") deviceId: String,
        @Field("language") language: String
    ): Response<TokenResponse?>

    /**
     * When anonymous is left null, Retrofit omits that form field from the body entirely.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun register(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("deviceId") deviceId: String,
        @Field("anonymous") anonymous: String? = null,
        @Field("language") language: String
    ): Response<TokenResponse?>

    @POST("users/me/resendVerification")
    suspend fun resendVerification(
        @Header("Authorization") token: String
    ): Response<Unit>

    /**
     * ids fills a single path segment, so several ids must be joined into one string by the
     * caller.
     */
    @Headers("Content-Type: application/json")
    @GET("users/public/{ids}")
    suspend fun getPublicUsers(
        @Header("Authorization") token: String,
        @Path("ids") ids: String,
        @Query("clientId") clientId: String
    ): Response<NetworkResponse<List<PublicUserNetworkModel>>>

    /**
     * Sends no Authorization header, unlike the other users/ calls.
     */
    @POST("users/forgotPassword")
    suspend fun forgotPassword(
        @Body body: ForgotPasswordRequestBody,
        @Query("clientId") clientId: String
    ): Response<Unit>
}
