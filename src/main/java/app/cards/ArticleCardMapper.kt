package app.cards

import app.bridge.model.ContentBlockItem
import com.cysanix.bridge.core.domain.models.Article

object ArticleCardMapper {

    fun toArticleCards(list: List<Article>): List<ContentBlockItem> {
        // Articles with no blocks are dropped entirely; null tags become an empty list and null
        // blocks are removed.
        return list
            .filter { it.blocks.isNotEmpty() }
            .map { article ->
                ContentBlockItem(
                    uuid = article.articleId,
                    tags = article.tags ?: emptyList(),
                    bodyItems = article.blocks.filterNotNull()
                )
            }
    }

}
