/*
 * Declares the Retrofit GET endpoint for broadcasting-schedule fixtures, with origin and account
 * sent as headers.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface BroadcastersService {
    /**
     * altIds defaults to true, and the repository never overrides it; a null countryCode is
     * omitted.
     */
    @GET("football/broadcasting-schedule/fixtures")
    suspend fun getBroadcasters(
        @Header("origin") origin: String,
        @Header("account") account: String,
        @Query("altIds") altIds: Boolean = true,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("comps") comps: String,
        @Query("teams") teams: String,
        @Query("countryCode") countryCode: String?,
    ): ApiBroadcastersResponse
}
