/*
 * Declares the Retrofit HTTP endpoints for the user's profile, fan preferences, client preferences
 * and contact preferences. Each call returns an RxJava Single of a Retrofit Response, so an HTTP
 * error status arrives as a Response that callers must check, and the Single only errors on
 * transport or conversion failures. Every method takes the Authorization header value and passes
 * it through unchanged. The client preference and contact preference calls also scope the request
 * with a clientId query parameter.
 */
package com.cysanix.fs.profile.data.network

import com.cysanix.fs.profile.data.model.AgeRangeOptionsNetworkModel
import com.cysanix.fs.profile.data.model.ClientPreferencesRequestBody
import com.cysanix.fs.profile.data.model.ContactPreferencesRequestBody
import com.cysanix.fs.profile.data.model.FanPreferenceTeamPayload
import com.cysanix.fs.profile.data.model.FanPreferencesResponse
import com.cysanix.fs.profile.data.model.ElraTecResponse
import com.cysanix.fs.profile.data.model.FavouriteTeamOptionsNetworkModel
import com.cysanix.fs.profile.data.model.GetContactPreferencesResponse
import com.cysanix.fs.profile.data.model.UserRequest
import com.cysanix.fs.profile.data.model.UserResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import io.reactivex.Single

import retrofit2.Response

interface ProfileService {

    /**
     * Only the two profile calls declare an explicit JSON Content-Type, and both hit the same
     * path, split by GET and PUT.
     */
    @Headers("Content-Type: application/json")
    @GET("v1/profile/me")
    fun getUserProfile(@Header("Authorization") token: String): Single<Response<UserResponse>>

    /**
     * Sends the full UserRequest as the body and receives the updated profile in the same
     * UserResponse shape as the GET.
     */
    @Headers("Content-Type: application/json")
    @PUT("v1/profile/me")
    fun updateUserProfile(@Header("Authorization") token: String,
                          @Body request: UserRequest): Single<Response<UserResponse>>

    /**
     * The sport value is sent as a query parameter, so the options returned depend on which sport
     * the caller asks for.
     */
    @GET("v1/fanpreferences")
    fun getFanPreferencesOptions(@Header("Authorization") token: String,
                                 @Query("sport") sport: String): Single<Response<FanPreferencesResponse>>

    /**
     * The response body is typed as Unit, so callers get only the status and headers from the
     * Response.
     */
    @POST("v1/fanpreferences")
    fun postFanPreferenceOptions(@Header("Authorization") token: String,
                                 @Body payload: FanPreferenceTeamPayload): Single<Response<Unit>>

    /**
     * The payload arrives wrapped in the generic ElraTecResponse, so callers must unwrap it before
     * mapping teams with FavouriteTeamOption.from.
     */
    @GET("v1/clientpreferences/favouriteTeam")
    fun getFavouriteTeamOptions(@Header("Authorization") token: String,
                                @Query("clientId") clientId: String): Single<Response<ElraTecResponse<FavouriteTeamOptionsNetworkModel>>>

    /**
     * Same wrapper and clientId scoping as the favourite team call, but for age range options.
     */
    @GET("v1/clientpreferences/ageRange")
    fun getAgeRangeOptions(@Header("Authorization") token: String,
                           @Query("clientId") clientId: String): Single<Response<ElraTecResponse<AgeRangeOptionsNetworkModel>>>

    /**
     * The clientId goes in the query string while the chosen preferences go in the body, and no
     * body comes back.
     */
    @POST("v1/clientpreferences")
    fun postClientPreferences(@Header("Authorization") token: String,
                              @Query("clientId") clientId: String,
                              @Body clientPreferences: ClientPreferencesRequestBody): Single<Response<Unit>>

    @GET("v1/contactpreferences")
    fun getContactPreferences(@Header("Authorization") token: String,
                              @Query("clientId") clientId: String): Single<Response<GetContactPreferencesResponse>>

    /**
     * The key is sent as a query parameter next to clientId rather than inside the body.
     */
    @POST("v1/contactpreferences")
    fun postContactPreferences(@Header("Authorization") token: String,
                               @Query("clientId") clientId: String,
                               @Body contactPreferences: ContactPreferencesRequestBody,
                               @Query("key") key: String): Single<Response<Unit>>
}
