/*
 * Converts Bridge CMS response models into the app's Article and ContentBlock domain models.
 * Articles, campaigns and polls each become an Article whose blocks come from per-type mapping.
 * Article content and poll post-vote messages go through mapContentBlock, which passes images to
 * mapImageBlock, while campaigns use their own switch. Unrecognised content types are reported
 * through ErrorLogger and yield no block instead of failing the whole article. Date strings are
 * parsed with DateUtils.parseDate at mapping time, and the object keeps no state, so its functions
 * can be called in any order.
 */
package app.article

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeArticle
import com.cysanix.bridge.core.domain.models.BridgeCampaign
import com.cysanix.bridge.core.domain.models.BridgeCmsArticlesResponse
import com.cysanix.bridge.core.domain.models.BridgeContentBlock
import com.cysanix.bridge.core.domain.models.BridgeContentType
import com.cysanix.bridge.core.domain.models.BridgeHeroMedia
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollOption
import com.cysanix.bridge.core.domain.models.BridgeSource
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.core.domain.models.LinkedId
import logging.ErrorLogger
import dates.DateUtils

object BridgeMapper {

    /**
     * A null input gives null, which mapArticles then drops. Otherwise the blocks list is the
     * optional hero followed by the mapped content, and the publish date string is parsed here.
     */
    fun mapArticle(article: BridgeArticle?): Article? {
        if (article == null) return null
        return Article(
            articleId = article.id,
            blocks = buildList {
                // The hero block is the first body element when present, ahead of all content
                // blocks; a missing heroMedia yields an article without a hero.
                article.heroMedia?.let { heroMedia ->
                add(
                    mapHeroBlock(
                    media = heroMedia,
                    category = article.displayCategory?.text,
                    publishDate = article.publishDate,
                    )
                )
                }
                // Content blocks are mapped with isFullWidth false, so image and video blocks get
                // inCampaign false. Entries with an unmapped type come back null and mapNotNull
                // removes them, so block order follows the CMS order minus those entries.
                addAll(article.content.orEmpty().mapNotNull { mapContentBlock(it, false) })
            },
            publishDate = article.publishDate?.let { DateUtils.parseDate(it) },
            slug = article.slug,
            readTimeMinutes = article.readTimeMinutes,
            tags = article.tags,
            linkedIds = mapLinkedIds(article.linkedIds.orEmpty()),
            blocked = article.blocked
        )
    }

    /**
     * A null articles list gives an empty list, and null entries are skipped, so the result can be
     * shorter than the response.
     */
    fun mapArticles(response: BridgeCmsArticlesResponse): List<Article> {
        return response.articles?.mapNotNull { mapArticle(it) }.orEmpty()
    }

    /**
     * Produces exactly one Article per campaign, each holding at most one block. A null list gives
     * an empty result. Every block takes its id from campaign?.id, not from a block id. PROMO,
     * BUTTON and CUSTOM are not handled here and fall to the else branch.
     */
    fun mapCampaigns(campaigns: List<BridgeCampaign>?): List<Article> {
        return campaigns?.map {
            val block = when (it.contentType) {
                BridgeContentType.IMAGE -> ContentBlock.ImageBlock(
                    id = it.campaign?.id,
                    title = it.title,
                    caption = it.content,
                    imageUrl = it.image,
                    thumbnailUrl = null,
                    link = it.link,
                    deepLink = it.deepLink,
                    inCampaign = true
                )
                // The thumbnail falls back to the campaign image when videoThumbnail is null,
                // unlike the video branch in mapContentBlock. The duration is always null because
                // no metadata is read.
                BridgeContentType.VIDEO -> ContentBlock.VideoBlock(
                    id = it.campaign?.id,
                    title = it.title,
                    sourceSystem = it.sourceSystem,
                    sourceSystemId = it.sourceSystemId,
                    videoThumbnail = it.videoThumbnail ?: it.image,
                    caption = it.content,
                    msDuration = null,
                    inCampaign = true
                )
                BridgeContentType.GALLERY -> {
                    // Only an appearance map whose "type" entry is exactly "GRID" selects GRID. A
                    // missing map, a missing key or any other value such as "grid" gives CAROUSEL.
                    val galleryType = when {
                        it.appearance?.get("type") == "GRID" -> ContentBlock.GalleryType.GRID
                        else -> ContentBlock.GalleryType.CAROUSEL
                    }
                    // Every child becomes an ImageBlock whatever its own contentType, always with
                    // inCampaign false. The inner it is the child, not the campaign. Null children
                    // give an empty image list.
                    val imageBlocks = it.children?.map { mapImageBlock(it, isFullWidth = false) }

                    ContentBlock.GalleryBlock(
                        id = it.campaign?.id,
                        images = imageBlocks.orEmpty(),
                        title = it.title,
                        galleryType = galleryType
                    )
                }
                BridgeContentType.TEXT -> ContentBlock.TextBlock(
                    id = it.campaign?.id,
                    text = it.content,
                    isHtml = it.isHtml ?: false,
                )
                BridgeContentType.QUOTE -> ContentBlock.QuoteBlock(
                    id = it.campaign?.id,
                    text = it.text,
                    title = it.title,
                    author = it.author,
                )
                BridgeContentType.POLL -> ContentBlock.PollBlock(
                    id = it.campaign?.id,
                    pollId = it.pollId,
                )
                BridgeContentType.FEED -> ContentBlock.FeedBlock(
                    id = it.campaign?.id,
                    title = it.title,
                    sourceSystem = it.sourceSystem,
                    sourceSystemId = it.sourceSystemId,
                    feedArticles = null
                )
                BridgeContentType.RELATED_CONTENT -> ContentBlock.RelatedContentBlock(
                    id = it.campaign?.id,
                    title = it.title,
                    articleIds = it.articleIds,
                    categoryIds = it.categoryIds,
                    linkedIds = it.linkedIds,
                    tags = it.tags,
                    relatedArticles = null
                )
                BridgeContentType.FORM -> ContentBlock.FormBlock(
                    id = it.campaign?.id,
                    formId = it.formId,
                )
                else -> {
                    // Nothing is logged when contentType is null, and the block is null either
                    // way.
                    it.contentType?.let { type -> ErrorLogger.logError("Can't map this campaign block type $type. Add a mapper to handle this type") }
                    null
                }
            }
            // The Article is still built when block is null, so an unmappable campaign appears as
            // an Article with an empty blocks list rather than disappearing.
            Article(
                articleId = it.campaign?.id,
                blocks = block?.let { b -> listOf(b) }.orEmpty(),
                publishDate = it.campaign?.publishDate?.let { d -> DateUtils.parseDate(d) },
                readTimeMinutes = null,
                tags = it.campaign?.tags,
                linkedIds = mapLinkedIds(it.linkedIds.orEmpty())
            )
        }.orEmpty()
    }

    /**
     * isFullWidth only reaches image and video blocks as inCampaign. Gallery children always get
     * false. mapArticle passes false and mapPollOption passes true. A null block or an unmapped
     * type gives null.
     */
    fun mapContentBlock(contentBlock: BridgeContentBlock?, isFullWidth: Boolean): ContentBlock? {
        if (contentBlock == null) return null
        return when (contentBlock.contentType) {
            BridgeContentType.IMAGE -> mapImageBlock(contentBlock, isFullWidth)
            BridgeContentType.VIDEO -> ContentBlock.VideoBlock(
                id = contentBlock.id,
                title = contentBlock.title,
                sourceSystem = contentBlock.sourceSystem,
                sourceSystemId = contentBlock.sourceSystemId,
                videoThumbnail = contentBlock.videoThumbnail,
                caption = contentBlock.content,
                msDuration = contentBlock.metadata?.msDuration,
                inCampaign = isFullWidth
            )
            BridgeContentType.GALLERY -> {
                val galleryType = when {
                    contentBlock.appearance?.get("type") == "GRID" -> ContentBlock.GalleryType.GRID
                    else -> ContentBlock.GalleryType.CAROUSEL
                }
                // The gallery's isFullWidth is not passed on, so images inside a gallery are never
                // marked inCampaign, even when the gallery sits in a poll message.
                val galleryImages = contentBlock.children?.map { mapImageBlock(it, isFullWidth = false) }
                ContentBlock.GalleryBlock(
                    id = contentBlock.id,
                    images = galleryImages.orEmpty(),
                    title = contentBlock.title,
                    galleryType = galleryType
                )
            }
            BridgeContentType.TEXT -> ContentBlock.TextBlock(
                id = contentBlock.id,
                text = contentBlock.content,
                isHtml = contentBlock.isHtml ?: false
            )
            BridgeContentType.QUOTE -> ContentBlock.QuoteBlock(
                id = contentBlock.id,
                text = contentBlock.text,
                title = contentBlock.title,
                author = contentBlock.author
            )
            BridgeContentType.POLL -> ContentBlock.PollBlock(id = contentBlock.id, pollId = contentBlock.pollId)
            BridgeContentType.FEED -> ContentBlock.FeedBlock(
                id = contentBlock.id,
                sourceSystem = contentBlock.sourceSystem,
                sourceSystemId = contentBlock.sourceSystemId,
                title = contentBlock.title,
                feedArticles = null
            )
            BridgeContentType.RELATED_CONTENT -> ContentBlock.RelatedContentBlock(
                id = contentBlock.id,
                articleIds = contentBlock.articleIds,
                categoryIds = contentBlock.categoryIds,
                linkedIds = contentBlock.linkedIds,
                title = contentBlock.title,
                tags = contentBlock.tags,
                relatedArticles = null
            )
            BridgeContentType.FORM -> ContentBlock.FormBlock(
                id = contentBlock.id,
                formId = contentBlock.formId
            )
            // The campaign block is keyed by sourceSystemId, not by the block's own id, so the
            // referenced campaign and not this content entry identifies it.
            BridgeContentType.PROMO -> ContentBlock.CampaignBlock(id = contentBlock.sourceSystemId)
            BridgeContentType.BUTTON -> ContentBlock.ButtonBlock(
                id = contentBlock.id,
                title = contentBlock.title,
                link = contentBlock.link,
                deepLink = contentBlock.deepLink,
                openInNewTab = contentBlock.openInNewTab
            )
            BridgeContentType.CUSTOM -> ContentBlock.CustomContentBlock(
                id = contentBlock.id,
                customContentType = contentBlock.customContentType,
                customContent = contentBlock.customContent
            )
            else -> {
                // Types with no branch, including null, map to null, and only non-null types are
                // logged. New BridgeContentType values need a branch here and, if campaigns can
                // carry them, in mapCampaigns too.
                contentBlock.contentType?.let { type -> ErrorLogger.logError("Can't map this content block type $type. Add a mapper to handle this type") }
                null
            }
        }
    }

    /**
     * The pollId argument and poll.id are stored separately on the block. The resulting Article
     * has no articleId, tags or read time, and carries the poll's publish date both on the block
     * and on the Article.
     */
    fun mapPoll(pollId: String, poll: BridgePoll): Article {
        val pollBlock = ContentBlock.PollBlock(
            id = poll.id,
            pollId = pollId,
            heroMedia = poll.heroMedia?.let { mapHeroBlock(it, null, null) },
            summary = poll.heroMedia?.summary,
            title = poll.heroMedia?.title,
            validFrom = DateUtils.parseDate(poll.validFrom),
            validTo = DateUtils.parseDate(poll.validTo),
            publishDate = poll.publishDate?.let { DateUtils.parseDate(it) },
            resultsDate = poll.publishResultDate?.let { DateUtils.parseDate(it) },
            label = poll.label,
            votes = poll.votes,
            type = poll.type,
            options = poll.options?.map { mapPollOption(it) },
            uiConfig = poll.uiConfig,
            showShareButton = poll.shareable,
            sponsorImageUrl = poll.sponsorImageUrl
        )

        return Article(
            articleId = null,
            blocks = listOf(pollBlock),
            publishDate = poll.publishDate?.let { DateUtils.parseDate(it) },
            readTimeMinutes = null,
            tags = null,
            linkedIds = mapLinkedIds(poll.linkedIds)
        )
    }

    /**
     * The title falls back from media.title to content.title and then to an empty string, so it is
     * never null. All other fields stay nullable. publishDate arrives as a raw string and is
     * parsed here, so callers must not parse it first.
     */
    fun mapHeroBlock(media: BridgeHeroMedia, category: String?, publishDate: String?): ContentBlock.HeroBlock {
        return ContentBlock.HeroBlock(
            id = media.content?.id,
            imageUrl = media.content?.image,
            summary = media.content?.content,
            title = media.title ?: media.content?.title ?: "",
            category = category,
            thumbnailUrl = media.content?.imageThumbnail,
            link = media.content?.link,
            deepLink = media.content?.deepLink,
            date = publishDate?.let { DateUtils.parseDate(it) },
            caption = media.summary,
            sourceSystem = media.content?.sourceSystem,
            sourceSystemId = media.content?.sourceSystemId,
            videoThumbnail = media.content?.videoThumbnail,
            videoDurationMs = media.content?.metadata?.msDuration,
        )
    }

    /**
     * Each option is mapped independently. A post-vote message with a null text gets an empty
     * string. Its content goes through mapContentBlock with isFullWidth true, so image or video
     * content there is marked inCampaign, and an unknown type leaves content null.
     */
    fun mapPollOption(option: BridgePollOption): ContentBlock.PollOption {
        return ContentBlock.PollOption(
            id = option.id,
            label = option.label,
            teamName = option.teamName,
            votes = option.votes,
            selected = option.selected,
            imageUrl = option.imageUrl,
            videoType = option.videoType,
            videoId = option.videoId,
            postVoteMessage = option.postVoteMessage?.let { postVoteMessage ->
                ContentBlock.PollMessage(
                    message = postVoteMessage.message.orEmpty(),
                    content = mapContentBlock(postVoteMessage.content, true),
                    linkText = postVoteMessage.linkText,
                    link = postVoteMessage.link
                )
            },
            uiIndex = option.uiIndex
        )
    }

    /**
     * Sources without a sourceSystemId are dropped, so the list can be shorter than the input. For
     * example, sources with ids "7" and null give one LinkedId for "7". A null list gives an empty
     * list. The !! only runs after the null check on the same property.
     */
    fun mapLinkedIds(list: List<BridgeSource>?): List<LinkedId> {
        return list?.mapNotNull { source ->
            if (source.sourceSystemId != null) {
                LinkedId(source.sourceSystem, source.sourceSystemId!!)
            } else null
        }.orEmpty()
    }

    /**
     * Used for article image blocks and for every gallery child, whether the gallery comes from an
     * article or a campaign. isFullWidth is stored as inCampaign. thumbnailUrl comes from
     * imageThumbnail, which the campaign image branch never sets.
     */
    fun mapImageBlock(
        contentBlock: BridgeContentBlock,
        isFullWidth: Boolean
    ) = ContentBlock.ImageBlock(
        id = contentBlock.id,
        title = contentBlock.title,
        caption = contentBlock.content,
        imageUrl = contentBlock.image,
        link = contentBlock.link,
        deepLink = contentBlock.deepLink,
        thumbnailUrl = contentBlock.imageThumbnail,
        inCampaign = isFullWidth
    )
}
