/*
 * Declares asynchronous calls for fetching article lists and for reading or voting on polls. Each
 * call returns a Single that emits one value or an error, and the interface holds no state.
 */
package app.article

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeLinkedIdsOperator
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single

interface ArticleFeedApi {
    fun getFeedArticles(
        authToken: String?,
        feedId: String,
        page: Int?,
        limit: Int?
    ): Single<List<Article>>

    /**
     * With only clientId supplied, every filter stays null and paging falls back to offset 0 and
     * limit 50.
     */
    fun queryArticles(
        clientId: String,
        authToken: String? = null,
        linkedIds: String? = null,
        operator: BridgeLinkedIdsOperator? = null,
        tagIds: List<String>? = null,
        categoryIds: String? = null,
        articleIds: String? = null,
        sectionId: String? = null,
        fromDate: String? = null,
        isFeatured: Boolean? = null,
        offset: Int = 0,
        limit: Int = 50,
        sort: String? = null
    ): Single<List<Article>>

    /**
     * Unlike queryArticles, authToken is required here and pageSize is a nullable String, not an
     * Int.
     */
    fun queryArticlesByLinkedIds(clientId: String,
                                 fromDate: String?,
                                 toDate: String?,
                                 operator: BridgeLinkedIdsOperator?,
                                 linkedIds: String?,
                                 authToken: String,
                                 pageSize: String?): Single<List<Article>>

    /**
     * The emitted poll is nullable, so subscribers must handle a null value as well as an error.
     */
    fun getPoll(authToken: String, pollId: String?): Single<BridgePoll?>
    /**
     * The body type is Any, so callers get only the wrapped network response.
     */
    fun sendPollVote(authToken: String, pollId: String?, answer: String): Single<NetworkResponse<Any>>

    fun getPollArticles(clientId: String,
                        authToken: String,
                        sectionId: String?,
                        filters: Map<String, List<String>>?,
                        pollType: BridgePollType?): Single<List<Article>>

    /**
     * bypass and useCache have no defaults, so each caller must pass them.
     */
    fun getSectionArticles(clientId: String, articleId: String, authToken: String?,
                           fromDate: String?, bypass: Boolean, useCache: Boolean): Single<List<Article>>
}
