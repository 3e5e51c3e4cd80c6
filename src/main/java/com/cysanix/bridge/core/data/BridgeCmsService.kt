/*
 * Retrofit interface for CMS articles, feeds and categories. Each call returns an RxJava Single of
 * NetworkResponse, and most calls send clientId as a query parameter instead of a path part.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeLinkedIdsOperator
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

interface BridgeCmsService {

  /**
   * Paged article search. All filters default to null, and Retrofit then leaves them out of the
   * query. tags is a List, so Retrofit sends one tags parameter per element, while notTags and
   * linkedIds each go out as a single string.
   */
  @GET("v2/articles")
  fun getArticles(
    @Header("Authorization") authorization: String? = null,
    @Query("clientId") clientId: String?,
    @Query("page") page: Int? = null,
    @Query("size") size: Int? = null,
    @Query("sort") sort: String? = null,
    @Query("language") language: String? = null,
    @Query("singlePage") singlePage: Boolean? = null,
    @Query("tags") tags: List<String>? = null,
    @Query("notTags") notTags: String? = null,
    @Query("categoryId") categoryId: String? = null,
    @Query("linkedIds") linkedIds: String? = null,
    @Query("linkedIdsOperator") linkedIdsOperator: BridgeLinkedIdsOperator? = null,
    @Query("articleId") articleId: String? = null
  ): Single<NetworkResponse<BridgeApiCmsArticlesResponse>>

  /**
   * Articles grouped by category; groupSize is sent only when the caller passes it.
   */
  @GET("v2/articles/grouped")
  fun getArticlesGrouped(
    @Query("clientId") clientId: String?,
    @Query("categoryId") categoryId: String?,
    @Query("groupSize") groupSize: Int? = null
  ): Single<NetworkResponse<BridgeApiCmsArticlesGroupedResponse>>

  /**
   * Runs a stored feed by id with optional paging; this call sends no clientId.
   */
  @GET("v1/feeds/{feedId}/execute")
  fun getFeedArticles(
    @Header("Authorization") authorization: String? = null,
    @Path("feedId") feedId: String?,
    @Query("page") page: Int? = null,
    @Query("size") size: Int? = null
  ): Single<NetworkResponse<BridgeApiCmsArticlesResponse>>

  /**
   * Headers are passed as a whole map, so the caller picks the names and values. Retrofit rejects
   * null keys or values in a HeaderMap.
   */
  @GET("v2/articles/{id}")
  fun getArticle(
    @HeaderMap headers: Map<String, String>,
    @Path("id") id: String?,
    @Query("clientId") clientId: String?
  ): Single<NetworkResponse<BridgeApiCmsArticleResponse>>

  /**
   * tree is a required Boolean, so the query always carries it as true or false.
   */
  @GET("v2/categories")
  fun getCategories(
    @Query("clientId") clientId: String?,
    @Query("tags") tags: List<String>?,
    @Query("tree") tree: Boolean
  ): Single<NetworkResponse<List<BridgeApiCategory>>>

  /**
   * One category by id. tree defaults to true here, while getCategories makes the caller choose.
   */
  @GET("v2/categories/{categoryId}")
  fun getSubCategories(
    @Path("categoryId") categoryId: String?,
    @Query("clientId") clientId: String?,
    @Query("tree") tree: Boolean = true
  ): Single<NetworkResponse<BridgeApiCategory>>
}
