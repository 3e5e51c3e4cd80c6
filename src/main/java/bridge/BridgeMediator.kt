package bridge

import app.article.ArticleFeedApi
import app.articles.BridgeUi
import app.bridge.model.ContentBlockItem
import app.cards.ArticleCardMapper
import io.reactivex.Single

/**
 * Campaign content (the "PCB" slots of the home and news screens, tagged Home1..4, News1..2) of the
 * client [key], through [api].
 */
class BridgeMediator(@JvmField val api: ArticleFeedApi, @JvmField val key: String) {

    /**
     * The live campaigns tagged with any of [tags], one block each (special blocks resolved), with
     * the campaign's id and tags. The campaign call goes with the signed-in user's token.
     */
    fun getContentBlocks(tags: List<String>?): Single<List<ContentBlockItem>> =
        BridgeUi.getAuthToken()
            // The tags travel in the call's second slot, the linked ids (none here) in its fifth.
            .flatMap { token -> api.queryArticlesByLinkedIds(key, tags?.joinToString(","), null, null, null, token, null) }
            .map { ArticleCardMapper.toArticleCards(it) }

    /** Same as [getContentBlocks] (the news screen's name). */
    fun loadContentBlocks(tags: List<String>?): Single<List<ContentBlockItem>> = getContentBlocks(tags)

    /** Same as [getContentBlocks] (the PCB view model's name; the slot's tag as its one slug). */
    fun fetchPcb(slugs: List<String>?): Single<List<ContentBlockItem>> = getContentBlocks(slugs)

    /** The token the polls list fetches with (app.bridge.LinkedBlocksMapper turns it into the linked polls). */
    fun fetchPolls(): Single<String> = BridgeUi.getAuthToken()
}
