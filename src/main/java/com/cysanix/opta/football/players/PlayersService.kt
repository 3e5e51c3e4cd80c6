/*
 * Retrofit endpoint fetching a team's players, with the team in the path and the competition as a
 * query parameter.
 */
package com.cysanix.opta.football.players

import com.cysanix.opta.football.players.models.PlayersResponse

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlayersService {

    @GET("v1/teams/{teamId}/players")
    fun players(@Path("teamId") teamId: String?, @Query("compId") compId: String?): Observable<PlayersResponse>

}
