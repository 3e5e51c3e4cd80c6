package app.cards

import app.bridge.model.ContentBlockItem
import com.cysanix.bridge.core.domain.models.Article

object ArticleCardMapper {

    fun toArticleCards(list: List<Article>): List<ContentBlockItem> {
        // Articles with no blocks are dropped entirely; null tags become an empty list, and each
        // card carries the article's first block (a campaign article has one).
        return list
            .filter { it.blocks.isNotEmpty() }
            .map { article ->
                ContentBlockItem(
                    id = article.articleId,
                    tags = article.tags ?: emptyList(),
                    contentBlock = article.blocks.first()
                )
            }
    }

}
