/*
 * Converts article domain models and video feed entries into the shared ContentItem shape that the
 * home feed renders. toContentItem copies fields from an Article and reads a video length from its
 * first hero block, while toVideoItems maps each FeedItem to a ContentItem that is always a
 * shareable video. Neither method keeps any state.
 */
package home.feed

import app.bridge.model.ContentItem
import app.feed.model.FeedItem
import dates.toDate
import dates.DateUtils
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.ContentBlock

object ArticleMapper {

    fun toContentItem(article: Article, isShareEnabled: Boolean): ContentItem {

        // Only the first block flagged isHero is checked; if that block is not a HeroBlock, the
        // safe cast gives null and duration stays null.
        val heroBlock = article.blocks.firstOrNull { it.isHero } as? ContentBlock.HeroBlock

        return ContentItem(
            contentId = article.articleId,
            title = article.title,
            heroUrl = article.imageUrl,
            category = article.category,
            date = article.publishDate?.toDate(),
            isVideo = article.containsSingleVideoBlock,
            duration = heroBlock?.videoDurationMs?.let {
                // The hero length is in milliseconds, and integer division drops the remainder, so
                // 95500 ms becomes 95 seconds before it is formatted with ":" as the separator.
                DateUtils.formatDuration((it / 1000).toInt(), ":")
            },
            slug = article.slug,
            isShareEnabled = isShareEnabled,
            sourceSystem = article.sourceSystem,
            sourceSystemId = article.sourceSystemId
        )
    }

    /**
     * Video entries get no slug, so entryId serves as both contentId and sourceSystemId; the
     * release date is parsed with a pattern that has no zone field.
     */
    fun toVideoItems(videos: List<FeedItem>) =
        videos.map {
            ContentItem(
                contentId = it.mediaData.entryId,
                title = it.metaData.title,
                heroUrl = it.mediaData.getResizedThumbnailUrl("width/500"),
                category = it.metaData.categories.firstOrNull(),
                date = it.publicationData.releasedFrom?.let { date ->
                    DateUtils.parseDate(date, "yyyy-MM-dd'T'HH:mm:ss")
                },
                isVideo = true,
                duration = it.metaData.videoDuration?.let { duration ->
                    DateUtils.formatDuration(duration, ":")
                },
                slug = null,
                isShareEnabled = true,
                sourceSystem = "STREAM",
                sourceSystemId = it.mediaData.entryId
            )
        }
}
