/*
 * Retrofit interface for campaign content under a client id. Each call returns an RxJava Single
 * whose result is wrapped in BridgeApiNetworkResponse.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeLinkedIdsOperator
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface BridgeCampaignService {

  /**
   * Lists campaigns. tags, linkedIds and sort each go out as one string, and Retrofit leaves out
   * any query parameter or header whose value is null.
   */
  @GET("v1/{clientId}/campaigns/content")
  fun executeCampaigns(
    @Header("Accept-Language") acceptLanguage: String?,
    @Header("Authorization") authorization: String?,
    @Path("clientId") clientId: String?,
    @Query("tags") tags: String?,
    @Query("linkedIds") linkedIds: String?,
    @Query("linkedIdsOperator") linkedIdsOperator: BridgeLinkedIdsOperator?,
    @Query("sort") sort: String?
  ): Single<BridgeApiNetworkResponse<List<BridgeApiCampaign>>>

  /**
   * Fetches one campaign by id. clientId and campaignId must be non-null, because Retrofit rejects
   * a null path value.
   */
  @GET("v1/{clientId}/campaigns/content/{campaignId}")
  fun executeCampaign(
    @Header("Accept-Language") acceptLanguage: String?,
    @Header("Authorization") authorization: String?,
    @Path("clientId") clientId: String?,
    @Path("campaignId") campaignId: String?
  ): Single<BridgeApiNetworkResponse<BridgeApiCampaign>>
}
