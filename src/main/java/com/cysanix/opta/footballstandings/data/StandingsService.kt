/*
 * Retrofit interface for the standings endpoint, where the competition id fills the path and a
 * null season leaves the query parameter out.
 */
package com.cysanix.opta.footballstandings.data

import com.cysanix.opta.footballstandings.models.StandingsResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StandingsService {
    @GET("v1/tables/{competitionId}")
    fun standings(@Path("competitionId") competitionId: String, @Query("season") season: String? = null): Observable<StandingsResponse>
}
