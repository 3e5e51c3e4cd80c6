/*
 * Retrofit endpoints for the poll flow: list the polls for a client and source, post a vote for a
 * poll, and read the user's answers. Each reply wraps its payload in MotmResponse's data field.
 */
package com.cysanix.fs.motm.data.motm.network

import com.cysanix.fs.motm.data.motm.network.model.MotmAnswerNetworkModel
import com.cysanix.fs.motm.data.motm.network.model.MotmPollNetworkModel
import com.cysanix.fs.motm.data.motm.network.model.MotmResponse
import com.cysanix.fs.motm.data.motm.network.model.VoteRequestBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MotmService {

    /**
     * Both ids are sent as query parameters, and the repository maps only the first poll in the
     * list.
     */
    @GET("v1/polls")
    fun getMotmPolls(
        @Query("clientId") clientId: String,
        @Query("sourceId") team: String
    ): Single<MotmResponse<List<MotmPollNetworkModel>>>

    /**
     * The Authorization header carries the token exactly as passed, and the body holds the chosen
     * option id.
     */
    @POST("v1/polls/{pollId}/answer")
    fun submitMotmVote(
        @Header("Authorization") jwt: String,
        @Path("pollId") pollId: String,
        @Body voteRequestBody: VoteRequestBody
    ): Single<MotmResponse<MotmAnswerNetworkModel>>

    @GET("v1/answers")
    fun getMotmAnswer(
        @Header("Authorization") jwt: String,
        @Query("sourceId") team: String,
        @Query("clientId") clientId: String
    ): Single<MotmResponse<List<MotmAnswerNetworkModel>>>
}
