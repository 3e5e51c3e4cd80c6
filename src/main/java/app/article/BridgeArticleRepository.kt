/*
 * Fetches articles, polls, forms, feeds and fonts through injected services and turns each raw
 * response into a Single of articles or of a poll. The list queries call cmsService,
 * campaignService or pollService, map the response with an ArticleResponseMapper of a given kind,
 * and for some results flatMap into a further Single. resolveSpecialBlocks sends one request per
 * special block of an article, recovers each failure with an error handler, and zips the
 * block-to-articles pairs back onto the article through MappingFunction. prefetchFonts gathers
 * theme fonts from poll and form blocks and downloads only those missing from
 * BridgeServices.filesDir. Tokens go through toBearerToken before they reach a service.
 */
package app.article

import app.bridge.BridgeServices
import auth.toBearerToken
import bridge.source.SourceSystemIdMapper
import com.cysanix.bridge.core.data.BridgeApiPollAnswer
import com.cysanix.bridge.core.data.BridgeCampaignService
import com.cysanix.bridge.core.data.BridgeCmsService
import com.cysanix.bridge.core.data.BridgeFontService
import com.cysanix.bridge.core.data.SyneLioService
import com.cysanix.bridge.core.data.BridgePollService
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeLinkedIdsOperator
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.bridge.core.domain.models.BridgeThemeFont
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import java.io.File

/**
 * Implements ArticleFeedApi over five services. The repository passes itself into
 * ArticleResponseMapper, ArticleListToSingle and FormArticleMapper, so those mapper objects
 * receive this instance.
 */
internal class BridgeArticleRepository(
    private val cmsService: BridgeCmsService,
    private val campaignService: BridgeCampaignService,
    private val pollService: BridgePollService,
    private val fontService: BridgeFontService,
    private val formService: SyneLioService,
    @JvmField val paths: BridgeMapper
) : ArticleFeedApi {
    /**
     * A null token sends a null header value to getArticles. The service takes offset, limit and
     * sort before the filters, unlike this parameter order. Calls below omit offset and limit, so
     * they take the defaults declared on ArticleFeedApi. The response is mapped with kind 1, the
     * same kind getFeedArticles uses.
     */
    override fun queryArticles(
        clientId: String,
        authToken: String?,
        linkedIds: String?,
        operator: BridgeLinkedIdsOperator?,
        tagIds: List<String>?,
        categoryIds: String?,
        articleIds: String?,
        sectionId: String?,
        fromDate: String?,
        isFeatured: Boolean?,
        offset: Int,
        limit: Int,
        sort: String?
    ): Single<List<Article>> =
        cmsService.getArticles(
            authToken?.toBearerToken(),
            clientId,
            offset,
            limit,
            sort,
            fromDate,
            isFeatured,
            tagIds,
            sectionId,
            categoryIds,
            linkedIds,
            operator,
            articleIds
        ).map(ArticleResponseMapper(this, 1).typed())

    /**
     * fromDate carries the campaign tags (BridgeMediator passes them there); linkedIds and operator
     * filter them, while toDate and pageSize are not passed to the campaign service.
     */
    override fun queryArticlesByLinkedIds(
        clientId: String,
        fromDate: String?,
        toDate: String?,
        operator: BridgeLinkedIdsOperator?,
        linkedIds: String?,
        authToken: String,
        pageSize: String?
    ): Single<List<Article>> =
        campaignService
            .executeCampaigns(
                null,
                authToken.toBearerToken(),
                clientId,
                fromDate,
                linkedIds,
                operator,
                null
            )
            .map(ArticleResponseMapper(this, 2).typed<Any, List<Article>>())
            .flatMap(ArticleListToSingle(this, clientId, authToken, null, 1).typed())

    /**
     * Polls are fetched for the client and mapped with kind 3, and then each result is flatMapped
     * with kind 4. sectionId is accepted but is not passed to the poll service.
     */
    override fun getPollArticles(
        clientId: String,
        authToken: String,
        sectionId: String?,
        filters: Map<String, List<String>>?,
        pollType: BridgePollType?
    ): Single<List<Article>> {
        // For example, {"a": ["1", "2"], "b": ["3"]} becomes "a:1,2;b:3". Null filters stay null,
        // while an empty map gives an empty string.
        val mappedFilters = filters?.entries?.joinToString(";") {
            "${it.key}:${it.value.joinToString(",")}"
        }
        return pollService.getPolls(authToken.toBearerToken(), clientId, null, mappedFilters, pollType)
            .map(ArticleResponseMapper(this, 3).typed<Any, List<Article>>())
            .flatMap(ArticleResponseMapper(this, 4).typed())
    }

    /**
     * Loads one article by id. ArticleListToSingleFlagged then receives the result together with
     * bypass, this repository, the raw token and fromDate.
     */
    override fun getSectionArticles(
        clientId: String,
        articleId: String,
        authToken: String?,
        fromDate: String?,
        bypass: Boolean,
        useCache: Boolean
    ): Single<List<Article>> {
        // Without a token no Authorization header is sent.
        val cmsServiceHeaders = (authToken?.let { mapOf("Authorization" to it.toBearerToken()) } ?: emptyMap())
            .run { if (useCache) this else plus("Cache-control" to "no-cache") }
        // For token "t" and useCache false, both the Authorization header and Cache-control:
        // no-cache are sent. With useCache true, only the Authorization header goes out. With no
        // token and useCache true, the header map is empty.
        return cmsService.getArticle(cmsServiceHeaders, articleId, clientId)
            .map(ArticleResponseMapper(this, 0).typed<Any, List<Article>>())
            .flatMap(ArticleListToSingleFlagged(bypass, this, clientId, authToken, fromDate).typed())
    }

    /**
     * The answer text is wrapped in BridgeApiPollAnswer, and the NetworkResponse is returned
     * without any mapping.
     */
    override fun sendPollVote(
        authToken: String,
        pollId: String?,
        answer: String
    ): Single<NetworkResponse<Any>> =
        pollService.voteOnPoll(authToken.toBearerToken(), pollId, BridgeApiPollAnswer(answer))

    // downloads the custom fonts of poll and form blocks that aren't stored yet
    fun prefetchFonts(articles: List<Article>): Single<List<Article>> {
        // All blocks of all articles, in article order, form one list.
        val blocks = articles.map { it.blocks }.flatten()

        // Each poll block yields title, caption, option and button fonts, any of which may be
        // null. A block with no uiConfig or theme yields an empty list.
        val pollFonts = blocks.filterIsInstance<ContentBlock.PollBlock>().map { pollBlock ->
            pollBlock.uiConfig?.theme?.run {
                listOf(titleFont, captionFont, optionFont, buttonFont)
            }.orEmpty()
        }

        // Form blocks yield three fonts from their theme, in button, caption, title order.
        val formFonts = blocks.filterIsInstance<ContentBlock.FormBlock>().map { formBlock ->
            formBlock.theme?.run {
                listOf(buttonFont, captionFont, titleFont)
            }.orEmpty()
        }

        // Nulls are dropped, and the first font for each URL is kept. All fonts with a null URL
        // share one key, so at most one of them survives.
        val fonts = (pollFonts + formFonts).flatten().filterNotNull().distinctBy { it.url }

        // Presence is checked by file name under filesDir, while deduplication above is by URL.
        // Two fonts with different URLs but the same name are both downloaded when that file is
        // absent.
        val fontsToDownload = fonts.filter { !File("${BridgeServices.filesDir}/${it.name}").exists() }

        // When every font file already exists, the same article list is returned and no request is
        // made.
        return when {
            // Each missing font is fetched by URL, with a null URL sent as an empty string.
            // MappingFunction pairs the font with its response body.
            fontsToDownload.isNotEmpty() -> fontsToDownload
                .map { font ->
                    fontService.getFont(font.url.orEmpty()).map(MappingFunction(font).typed<ResponseBody, Pair<BridgeThemeFont, ResponseBody>>())
                }
                // FontDownloader kind 1 writes each font into filesDir and gives the articles back.
                .zip(FontDownloader(articles, 1))
            else -> Single.just(articles)
        }
    }

    /**
     * Only blocks whose isSpecialBlock is true trigger requests. Each one becomes a Single of the
     * block paired with its articles, and MappingFunction(article) zips all the pairs into one
     * Article.
     */
    fun resolveSpecialBlocks(
        article: Article,
        clientId: String,
        authToken: String?,
        fromDate: String?
    ): Single<Article> =
        article.blocks
            .filter { it.isSpecialBlock }
            .run {
                when {
                    // An article with no special blocks is returned as it is, without any request.
                    isEmpty() -> Single.just(article)
                    else -> map<ContentBlock, Single<out Pair<ContentBlock, List<Article>>>> { block ->
                        val resolvedAuthToken = authToken?.toBearerToken()

                        // Campaign, related-content, form, poll and feed blocks send requests. Any
                        // other special block is paired with an empty list.
                        when (block) {
                            is ContentBlock.CampaignBlock -> {
                                // A campaign block must carry an id. The !! throws while the
                                // request list is built, before any Single runs.
                                val id = block.id!!
                                // resolvedAuthToken is already a bearer token; toBearerToken leaves
                                // a bearer token as it is, so applying it again here and in the
                                // call below changes nothing.
                                val campaignAuthToken = resolvedAuthToken?.toBearerToken()
                                // The campaign response is mapped with kind 6 and then expanded by
                                // ArticleListToSingle kind 0 with the same fromDate. A failure is
                                // turned into a value by ignoreError instead of reaching the zip.
                                campaignService.executeCampaign(fromDate, campaignAuthToken?.toBearerToken(), clientId, id)
                                    .map(ArticleResponseMapper(this@BridgeArticleRepository, 6).typed<Any, List<Article>>())
                                    .flatMap(ArticleListToSingle(this@BridgeArticleRepository, clientId, campaignAuthToken, fromDate, 0).typed<List<Article>, Single<List<Article>>>())
                                    .onErrorReturn(ignoreError)
                                    .map { articles -> block to articles }
                            }
                            is ContentBlock.RelatedContentBlock -> {
                                // Holds one query for each non-empty source: article ids, category
                                // ids, linked ids and tags, in that order.
                                val singles = mutableListOf<Single<List<Article>?>>()

                                // Ids are joined with commas, so ["a1", "a2"] becomes "a1,a2".
                                // Only this query passes through mapList after its error recovery.
                                block.articleIds
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let { articleIds ->
                                        val orderedArticles = queryArticles(
                                            clientId = clientId,
                                            authToken = resolvedAuthToken?.toBearerToken(),
                                            linkedIds = null,
                                            operator = null,
                                            tagIds = null,
                                            categoryIds = null,
                                            articleIds = articleIds.joinToString(","),
                                            sectionId = null,
                                            fromDate = fromDate,
                                            isFeatured = false,
                                            sort = null
                                        ).onErrorReturn(ignoreArticlesError).map(mapList)
                                        singles += orderedArticles
                                    }

                                // Categories are joined the same way, and errors are recovered by
                                // ignoreCategoryError.
                                block.categoryIds
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let { categoryIds ->
                                        val orderedArticles = queryArticles(
                                            clientId = clientId,
                                            authToken = resolvedAuthToken?.toBearerToken(),
                                            linkedIds = null,
                                            operator = null,
                                            tagIds = null,
                                            categoryIds = categoryIds.joinToString(","),
                                            articleIds = null,
                                            sectionId = null,
                                            fromDate = fromDate,
                                            isFeatured = false,
                                            sort = null
                                        ).onErrorReturn(ignoreCategoryError)
                                        singles += orderedArticles
                                    }

                                // Linked ids are grouped by source system into a single linkedIds
                                // filter with no operator.
                                block.linkedIds
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let { list ->
                                        val parsedAuthToken = resolvedAuthToken?.toBearerToken()
                                        // groupBy keeps the order in which each source system
                                        // first appears.
                                        val grouped = list.groupBy { it.sourceSystem }
                                        // "system:id,id;system:id" for every source system
                                        val toRet = buildString {
                                            // takeIf above has already ensured the list is not
                                            // empty, so this branch is always taken.
                                            if (list.isNotEmpty()) {
                                                grouped.forEach { (k, v) ->
                                                    if (!k.isNullOrEmpty()) {
                                                        append(k)
                                                        append(":")
                                                        append(
                                                            v.joinToString(
                                                                separator = ",",
                                                                transform = SourceSystemIdMapper
                                                            )
                                                        )
                                                    }
                                                    append(";")
                                                }
                                            }
                                        }.removeSuffix(";")
                                        // Errors from this query are recovered by
                                        // ignoreErrorEmpty.
                                        val orderedArticles = queryArticles(
                                            clientId = clientId,
                                            authToken = parsedAuthToken,
                                            linkedIds = toRet,
                                            operator = null,
                                            tagIds = null,
                                            categoryIds = null,
                                            articleIds = null,
                                            sectionId = null,
                                            fromDate = fromDate,
                                            isFeatured = false,
                                            sort = null
                                        ).onErrorReturn(ignoreErrorEmpty)
                                        singles += orderedArticles
                                    }

                                // Tags go through as a list, because the tagIds parameter takes a
                                // List rather than a joined string.
                                block.tags
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let { tagIds ->
                                        val orderedArticles = queryArticles(
                                            clientId = clientId,
                                            authToken = resolvedAuthToken?.toBearerToken(),
                                            linkedIds = null,
                                            operator = null,
                                            tagIds = tagIds,
                                            categoryIds = null,
                                            articleIds = null,
                                            sectionId = null,
                                            fromDate = fromDate,
                                            isFeatured = false,
                                            sort = null
                                        ).onErrorReturn(ignoreTagError)

                                        singles += orderedArticles
                                    }

                                when {
                                    // A related block with no non-empty source is paired with an
                                    // empty list and sends nothing. Otherwise
                                    // BlockPairMapper(block, 3) combines the query results.
                                    singles.isEmpty() -> Single.just<Pair<ContentBlock, List<Article>>>(block to emptyList())
                                    else -> singles.zip<Pair<ContentBlock, List<Article>>>(BlockPairMapper(block, 3))
                                }
                            }
                            is ContentBlock.FormBlock -> {
                                // A form block must carry a formId. The form request uses the
                                // service path from BridgeServices and sends no auth token.
                                val formId = block.formId!!
                                // The form response is mapped by FormArticleMapper kind 0 with the
                                // form id, and then by ArticleResponseMapper kind 5. A failure is
                                // recovered by logErrorEmpty.
                                formService.getForm(BridgeServices.syneLioServicePath, clientId, formId)
                                    .map(FormArticleMapper(this@BridgeArticleRepository, formId, 0).typed<Any, List<Article>>())
                                    .flatMap(ArticleResponseMapper(this@BridgeArticleRepository, 5).typed<List<Article>, Single<List<Article>>>())
                                    .onErrorReturn(logErrorEmpty)
                                    .map { articles -> block to articles }
                            }
                            is ContentBlock.PollBlock -> {
                                // A poll block must carry a pollId, and !! throws when it is
                                // missing.
                                val pollId = block.pollId!!
                                // As with campaigns, converting the bearer token again leaves it
                                // as it is.
                                val pollAuthToken = resolvedAuthToken?.toBearerToken()
                                // This uses the same service call as getPoll below, but maps
                                // through FormArticleMapper kind 1 and ArticleResponseMapper kind
                                // 7 into articles. ignorePollError recovers a failure.
                                pollService.getPoll(pollAuthToken?.toBearerToken(), pollId)
                                    .map(FormArticleMapper(this@BridgeArticleRepository, pollId, 1).typed<Any, List<Article>>())
                                    .flatMap(ArticleResponseMapper(this@BridgeArticleRepository, 7).typed<List<Article>, Single<List<Article>>>())
                                    .onErrorReturn(ignorePollError)
                                    .map { articles -> block to articles }
                            }
                            is ContentBlock.FeedBlock -> {
                                // The feed id is the block's sourceSystemId, or an empty string
                                // when that is null. No page or limit is passed, and errors go
                                // through logError.
                                getFeedArticles(resolvedAuthToken?.toBearerToken(), block.sourceSystemId.orEmpty(), null, null)
                                    .onErrorReturn(logError)
                                    .map { articles -> block to articles }
                            }
                            else -> Single.just(block to emptyList())
                        }
                    }.zip<Article>(MappingFunction(article))
                }
            }

    /**
     * Both page and limit may be null and are passed on unchanged. The result uses mapping kind 1,
     * the same kind as queryArticles.
     */
    override fun getFeedArticles(authToken: String?, feedId: String, page: Int?, limit: Int?): Single<List<Article>> =
        cmsService.getFeedArticles(authToken?.toBearerToken(), feedId, page, limit).map(ArticleResponseMapper(this, 1).typed())

    /**
     * The result is mapped by ResponseMappers.pollData into a BridgePoll, which the return type
     * allows to be null.
     */
    override fun getPoll(authToken: String, pollId: String?): Single<BridgePoll?> =
        pollService.getPoll(authToken.toBearerToken(), pollId).map(ResponseMappers.pollData.typed())
}
