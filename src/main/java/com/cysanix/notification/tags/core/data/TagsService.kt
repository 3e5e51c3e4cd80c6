/*
 * Retrofit suspend calls for a device's tags, with every path keyed by clientId. All calls except
 * createDevice also use deviceId. deleteTags and updateDevice return no body, so Retrofit throws
 * HttpException on a non-2xx status. createDevice returns the raw Response, so its caller must
 * check the status itself.
 */
package com.cysanix.notification.tags.core.data

import com.cysanix.notification.tags.core.data.models.ApiDeleteTagsRequest
import com.cysanix.notification.tags.core.data.models.ApiTag
import com.cysanix.notification.tags.core.data.models.ApiTagsResponse
import com.cysanix.notification.tags.core.data.models.ApiUpsertDeviceRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.POST

interface TagsService {

    /**
     * Tags are removed by name through a POST whose body lists them, not through DELETE.
     */
    @POST("v1/{clientId}/user-devices/{deviceId}/tags/remove")
    suspend fun deleteTags(
        @Path("clientId") clientId: String,
        @Path("deviceId") deviceId: String,
        @Body userDeviceTagsDeleteRequest: ApiDeleteTagsRequest
    )

    /**
     * Only this call sends an Authorization header; the token is passed through exactly as given,
     * and a null one sends none.
     */
    @PATCH("v1/{clientId}/user-devices/{deviceId}")
    suspend fun updateDevice(
        @Path("clientId") clientId: String,
        @Path("deviceId") deviceId: String,
        @Header("Authorization") accessToken: String?,
        @Body request: ApiUpsertDeviceRequest
    )

    @POST("v1/{clientId}/user-devices")
    suspend fun createDevice(
        @Path("clientId") clientId: String,
        @Body request: ApiUpsertDeviceRequest
    ): Response<Unit>

    /**
     * The tag list comes wrapped in an envelope, so callers read it from data.
     */
    @GET("v1/{clientId}/user-devices/{deviceId}/tags")
    suspend fun getTags(
        @Path("clientId") clientId: String,
        @Path("deviceId") deviceId: String
    ): ApiTagsResponse<List<ApiTag>>
}
