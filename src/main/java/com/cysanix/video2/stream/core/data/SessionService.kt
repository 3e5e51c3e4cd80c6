/*
 * Retrofit call that fetches a session string for one entry under a client id.
 */
package com.cysanix.video2.stream.core.data

import com.cysanix.video2.stream.core.data.models.ApiSessionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface SessionService {

    /**
     * encoded = true puts both ids into the path unescaped, so the caller must escape them. A null
     * apiKey leaves out the Authorization header. Returning Response means non-2xx replies come
     * back for inspection instead of being thrown.
     */
    @GET("v1/{clientId}/session/{entryId}")
    suspend fun getSession(
        @Path("clientId", encoded = true) clientId: String,
        @Path("entryId", encoded = true) entryId: String,
        @Header("Authorization") apiKey: String?
    ): Response<ApiSessionResponse>
}
