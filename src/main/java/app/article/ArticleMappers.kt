/*
 * Two list mappers for Rx streams, applied one after the other: articles to content items, then
 * content items to landing rows, with one output per input in the same order.
 */
package app.article

import app.bridge.model.ContentItem
import com.cysanix.bridge.core.domain.models.Article
import home.feed.ArticleMapper
import io.reactivex.functions.Function
import tickets.ListItem

/** The Tickets landing's article steps: Bridge articles to feed items (shareable), then to the landing's rows. */
object ArticleMappers {
    fun articleItems(): Function<List<Article>, List<ContentItem>> =
        Function { articles -> articles.map { ArticleMapper.toContentItem(it, true) } }

    fun articles(): Function<List<ContentItem>, List<ListItem>> =
        Function { items -> items.map { ListItem.ContentItem(it) } }
}
