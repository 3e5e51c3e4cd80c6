/*
 * Declares the Retrofit endpoints for a client's match list and for one match, each delivered as
 * an RxJava Single of the response envelope.
 */
package com.cysanix.nonopta.matches.core.data

import com.cysanix.nonopta.matches.core.data.model.MatchResponseApi
import com.cysanix.nonopta.matches.core.data.model.MatchesResponseApi
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface NonOptaService {

    @GET("v1/clients/{clientId}/matches")
    fun getMatches(@Path("clientId") clientId: String): Single<MatchesResponseApi>

    /**
     * Both path values are substituted into the URL, and this call returns one match, not a list.
     */
    @GET("v1/clients/{clientId}/matches/{id}")
    fun getMatchById(
        @Path("clientId") clientId: String,
        @Path("id") id: String
    ): Single<MatchResponseApi>
}
