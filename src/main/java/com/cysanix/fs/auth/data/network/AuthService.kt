/*
 * Declares the authentication HTTP calls as a Retrofit interface, with each call returned as an
 * RxJava Single wrapping Retrofit's Response so callers can read status codes and error bodies
 * themselves. Login, registration, token refresh and anonymous tokens all post form fields to the
 * same oauth/token endpoint and differ only in the fields sent, while the caller picks the grant
 * type. Calls that act on the signed-in user take the whole Authorization header value as a string
 * from the caller. No request is sent until the returned Single is subscribed.
 */
package com.cysanix.fs.auth.data.network

import com.cysanix.fs.auth.data.model.AuthResponse
import com.cysanix.fs2.auth.ChangeEmailRequestBody
import com.cysanix.fs.auth.data.model.ChangePasswordRequestBody
import com.cysanix.fs.profile.data.model.ElraTecResponse
import com.cysanix.fs2.auth.ForgotPasswordRequestBody
import com.cysanix.fs2.auth.PublicUserNetworkModel
import com.cysanix.fs2.auth.TokenResponse

import io.reactivex.Single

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

interface AuthService {
    @FormUrlEncoded
    @POST("oauth/token")
    fun login(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("deviceId") deviceId: String
    ): Single<Response<TokenResponse>>

    /**
     * The email is sent under the username field, and the anonymous flag goes as a string, so the
     * caller chooses its exact text.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun register(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("deviceId") deviceId: String,
        @Field("anonymous") anonymous: String,
        @Field("language") language: String
    ): Single<Response<TokenResponse>>

    /**
     * Swaps a refresh token for a new TokenResponse, and the device id is sent alongside it as in
     * login.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String,
        @Field("deviceId") deviceId: String
    ): Single<Response<TokenResponse>>

    @POST("users/me/resendVerification")
    fun resendVerification(
        @Header("Authorization") bearerToken: String
    ): Single<Response<AuthResponse>>

    /**
     * The ids are passed as one path segment, so the caller must join several ids into that string
     * before the call.
     */
    @GET("users/public/{ids}")
    @Headers("Content-Type: application/json")
    fun getPublicUsers(
        @Header("Authorization") bearerToken: String,
        @Path("ids") ids: String,
        @Query("clientId") clientId: String
    ): Single<Response<ElraTecResponse<List<PublicUserNetworkModel>>>>

    @FormUrlEncoded
    @POST("oauth/token")
    fun getAnonymousToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("deviceId") deviceId: String,
        @Field("language") language: String
    ): Single<Response<TokenResponse>>

    /**
     * Sends no Authorization header, so it can be called before sign-in, and the body is
     * serialised by the converter set on the Retrofit instance.
     */
    @POST("users/forgotPassword")
    fun forgotPassword(
        @Body changeBody: ForgotPasswordRequestBody,
        @Query("clientId") clientId: String
    ): Single<Response<AuthResponse>>

    /**
     * Unlike forgotPassword, the result comes wrapped in ElraTecResponse, whose payload here is a
     * string.
     */
    @Headers("Content-Type: application/json")
    @POST("users/me/changePassword")
    fun changePassword(
        @Header("Authorization") bearerToken: String,
        @Body changeBody: ChangePasswordRequestBody
    ): Single<Response<ElraTecResponse<String>>>

    @Headers("Content-Type: application/json")
    @POST("users/me/changeEmail")
    fun changeEmail(
        @Header("Authorization") bearerToken: String,
        @Body changeBody: ChangeEmailRequestBody
    ): Single<Response<ElraTecResponse<String>>>

}
