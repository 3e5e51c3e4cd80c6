/*
 * Acts as one RxJava Function whose behaviour the constructor picks: each constructor stores its
 * argument in source and a kind code. apply casts source and its input to the types that kind
 * expects. By kind, it merges loaded block data into an article, pairs a font with a response
 * body, maps fixture matches, prepends ticket landing items or turns articles into content items.
 */
package app.article

import app.bridge.model.BridgeConfig
import app.events.FlagPair
import app.fixtures.NonOptaFixtures
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeThemeFont
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.nonopta.fixtures.core.data.model.MatchesResponseApi
import home.feed.ArticleMapper
import okhttp3.ResponseBody
import tickets.ListItem
import tickets.TicketsViewModel
import uk.co.tallevel.fli.palace.R
import io.reactivex.functions.Function as Mapper

class MappingFunction : Mapper<Any, Any> {

    /**
     * Chooses the branch apply takes; the constructors set it to 0 for an article, 1 for a font, 2
     * for fixtures, 3 for a config and 4 for a tickets view model.
     */
    @JvmField
    val kind : Int
    /**
     * Holds the constructor argument, which apply casts back to the type that matches kind.
     */
    @JvmField
    val source : Any

    constructor(article: Article) {
        this.kind = 0
        this.source = article
    }

    constructor(bridgeThemeFont: BridgeThemeFont) {
        this.kind = 1
        this.source = bridgeThemeFont
    }

    constructor(fixtures: NonOptaFixtures) {
        this.kind = 2
        this.source = fixtures
    }

    constructor(config: BridgeConfig) {
        this.kind = 3
        this.source = config
    }

    constructor(viewModel: TicketsViewModel) {
        this.kind = 4
        this.source = viewModel
    }

    override fun apply(o: Any): Any {

        // Input of the wrong type for the chosen kind fails with a ClassCastException at the cast.
        return when(this.kind) {
            0 -> {
                val article = this.source as Article
                // Each result pairs a content block with the data loaded for it
                for (pair in (o as Array<*>).toList()) {
                    pair as Pair<*, *>
                    // Form, poll and campaign blocks take the first loaded article, so an empty
                    // list for them throws NoSuchElementException.
                    when (val contentBlock = pair.first as ContentBlock) {

                        is ContentBlock.FormBlock,
                        is ContentBlock.PollBlock,
                        is ContentBlock.CampaignBlock ->
                            contentBlock.id?.let { article.replaceBlock(it, (pair.second as List<*>).first() as Article) }


                        is ContentBlock.RelatedContentBlock -> {
                            // Drops the host article from its own related list: host id 7 with
                            // loaded ids 7, 8 and 9 keeps 8 and 9.
                            val other = (pair.second as Iterable<*>).filter { (it as Article).articleId != article.articleId }

                            val updated = contentBlock.copy(relatedArticles = other as List<Article>)

                            // A block with a null id is left unchanged.
                            contentBlock.id?.let { article.replaceBlock(it, updated) }
                        }

                        is ContentBlock.FeedBlock -> {
                            val updated = contentBlock.copy(feedArticles = pair.second as List<Article>)

                            contentBlock.id?.let { article.replaceBlock(it, updated) }
                        }

                        else -> {}
                    }
                }
                // Returns the same article instance, with its blocks replaced in place.
                article
            }

            1 -> {
                val bridgeThemeFont = this.source as BridgeThemeFont
                Pair(bridgeThemeFont, o as ResponseBody)
            }

            2 -> {
                val fixtures = this.source as NonOptaFixtures
                fixtures.mapper.map((o as MatchesResponseApi).data)
            }

            4 -> {
                val viewModel = this.source as TicketsViewModel

                // Five fixed landing entries always come before the incoming ticket items.
                listOf<ListItem>(

                    // Wallet link
                    ListItem.ActionItem(R.string.tickets_landing_wallet, FlagPair(false)),

                    // Info link
                    ListItem.LinkItem(R.string.tickets_landing_info_text, viewModel.ticketLinks.getInfoUrl()),

                    // Buy link
                    ListItem.LinkItem(R.string.tickets_landing_buy_text, viewModel.ticketLinks.getBuyUrl()),

                    // Premium Matchday link
                    ListItem.LinkItem(R.string.tickets_landing_premium_matchday, viewModel.ticketLinks.getPremiumMatchdayUrl()),

                    // Ticket Info heading
                    ListItem.SpacerItem(R.string.tickets_landing_info_heading)

                ) + (o as List<ListItem>)
            }

            else -> {
                // Reached for kind 3; the share flag is read once and applied to every mapped
                // article.
                val config = this.source as BridgeConfig
                val isShare = config.isShareEnabled
                (o as List<Article>).map { article -> ArticleMapper.toContentItem(article, isShare) }
            }

        }
    }


}
