/*
 * Retrofit interface for reading polls and posting votes. The paths start with a slash, so
 * Retrofit resolves them against the host root of the base URL and drops any path the base URL
 * carries.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BridgePollService {

  /**
   * Lists polls; any filter passed as null is left out of the query.
   */
  @GET("/v2/polls")
  fun getPolls(
    @Header("Authorization") authorization: String?,
    @Query("clientId") clientId: String?,
    @Query("tags") tags: String?,
    @Query("linkedIds") linkedIds: String?,
    @Query("type") type: BridgePollType?
  ): Single<NetworkResponse<List<BridgeApiPoll>>>

  @GET("/v2/polls/{pollId}")
  fun getPoll(
    @Header("Authorization") authorization: String?,
    @Path("pollId") pollId: String?
  ): Single<NetworkResponse<BridgeApiPoll>>

  /**
   * Posts the answer as the request body to a v1 path, while the reads use v2. The response is
   * typed as Any, so no model is read from it.
   */
  @POST("/v1/polls/{pollId}/answer")
  fun voteOnPoll(
    @Header("Authorization") authorization: String?,
    @Path("pollId") pollId: String?,
    @Body answer: BridgeApiPollAnswer?
  ): Single<NetworkResponse<Any>>
}
