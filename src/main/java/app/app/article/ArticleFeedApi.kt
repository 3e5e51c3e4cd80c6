package app.article

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeLinkedIdsOperator
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single

/**
 * Every call returns a single-shot Single, so the result arrives once or fails.
 */
interface ArticleFeedApi {
    /**
     * page and pageSize are nullable, so a caller can leave either one unset.
     */
    fun getFeedArticles(
        categoryId: String,
        siteId: String,
        page: Int?,
        pageSize: Int?
    ): Single<List<Article>>

    /**
     * Several defaulted parameters sit before required ones, so a caller that skips them must name
     * every later argument. Without an override, a call asks for the first 50 results: offset 0,
     * limit 50.
     */
    fun queryArticles(
        categoryId: String,
        siteId: String,
        startDate: String,
        linkedIdsOperator: BridgeLinkedIdsOperator? = null,
        tagIds: List<String>,
        endDate: String,
        tagId: String,
        sortOrder: String? = null,
        pageToken: String,
        featured: Boolean?,
        offset: Int = 0,
        limit: Int = 50,
        searchTerm: String? = null
    ): Single<List<Article>>

    fun queryArticlesByLinkedIds(categoryId: String,
                                 siteId: String,
                                 linkedId: String,
                                 linkedIdsOperator: BridgeLinkedIdsOperator,
                                 startDate: String,
                                 endDate: String,
                                 tagId: String): Single<List<Article>>

    fun getPoll(pollId: String, siteId: String): Single<BridgePoll>
    /**
     * The vote reply is typed as NetworkResponse<Any>, so callers get no typed body back.
     */
    fun sendPollVote(pollId: String, optionId: String, siteId: String): Single<NetworkResponse<Any>>

    /**
     * Each linkedIds key maps to a list of ids rather than a single id.
     */
    fun getPollArticles(categoryId: String,
                        siteId: String,
                        tagId: String,
                        linkedIds: Map<String, List<String>>,
                        pollType: BridgePollType): Single<List<Article>>

    fun getSectionArticles(sectionId: String, categoryId: String, siteId: String,
                           tags: String, includeDrafts: Boolean, featured: Boolean): Single<List<Article>>
}
