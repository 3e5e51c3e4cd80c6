/*
 * Declares the predictor network calls as annotated path templates, each returning an RxJava
 * Single that wraps its model in an ElraTec response type. Every path starts with the client id,
 * and each placeholder in braces has a parameter annotated with the same name. Posting an answer
 * and reading user summaries also take an Authorization string, while metadata and questions do
 * not.
 */
package com.cysanix.fs.predictor.data.network

import com.cysanix.fs.predictor.data.network.model.AnswerNetworkModel
import com.cysanix.fs.predictor.data.network.model.AnswerRequestBody
import com.cysanix.fs.predictor.data.network.model.ElraTecListResponse
import com.cysanix.fs.predictor.data.network.model.ElraTecResponse
import com.cysanix.fs.predictor.data.network.model.ElraTecUserNetworkModel
import com.cysanix.fs.predictor.data.network.model.ElratecMetaDataModel
import com.cysanix.fs.predictor.data.network.model.QuestionNetworkModel

import ge.a_2
import ge.f_2
import ge.i_2
import ge.o_2
import ge.s_2
import ge.t_2

import io.reactivex.Single

interface PredictorService {

    @f_2("v1/clients/{clientId}")
    fun getMetadata(
        @s_2("clientId") clientId: String
    ): Single<ElraTecResponse<ElratecMetaDataModel>>

    @f_2("v1/clients/{clientId}/questions/season/{seasonId}/competition/{competitionId}")
    fun getQuestions(
        @s_2("clientId") clientId: String,
        @s_2("seasonId") seasonId: String,
        @s_2("competitionId") competitionId: String,
        @t_2("active") active: Boolean
    ): Single<ElraTecListResponse<QuestionNetworkModel>>

    /**
     * This is the only declaration marked o_2, and it also sends an AnswerRequestBody marked a_2
     * alongside the Authorization string.
     */
    @o_2("v1/clients/{clientId}/questions/{questionId}/answer")
    fun postAnswer(
        @i_2("Authorization") authorization: String,
        @s_2("clientId") clientId: String,
        @s_2("questionId") questionId: String,
        @a_2 answerRequest: AnswerRequestBody
    ): Single<ElraTecResponse<AnswerNetworkModel>>

    @f_2("v1/clients/{clientId}/users/{userId}/season/{seasonId}/competition/{competitionId}")
    fun getUserSummary(
        @i_2("Authorization") authorization: String,
        @s_2("clientId") clientId: String,
        @s_2("userId") userId: String,
        @s_2("seasonId") seasonId: String,
        @s_2("competitionId") competitionId: String
    ): Single<ElraTecResponse<ElraTecUserNetworkModel>>

    /**
     * This uses the same path template and parameters as getUserSummary; only the result differs,
     * a list of user models instead of one.
     */
    @f_2("v1/clients/{clientId}/users/{userId}/season/{seasonId}/competition/{competitionId}")
    fun getUsersSummary(
            @i_2("Authorization") authorization: String,
            @s_2("clientId") clientId: String,
            @s_2("userId") userId: String,
            @s_2("seasonId") seasonId: String,
            @s_2("competitionId") competitionId: String
    ): Single<ElraTecResponse<List<ElraTecUserNetworkModel>>>
}
