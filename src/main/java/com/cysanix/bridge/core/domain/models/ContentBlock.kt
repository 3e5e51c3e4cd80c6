/*
 * Defines the typed blocks an Article is made of as one sealed hierarchy, so a when over
 * ContentBlock can be exhaustive. Each subclass passes its id up with two flags. isHero is set
 * only by HeroBlock. isSpecialBlock is fixed per subclass, except in HeroBlock, where it depends
 * on sourceSystemId. The two list extensions at the end split a block list on isHero, and Article
 * reads its hero-derived values through getHeroBlock.
 */
package com.cysanix.bridge.core.domain.models

import com.google.gson.JsonObject
import java.time.LocalDateTime

/**
 * Subclasses override id in their own constructors, so id takes part in each data class's equals
 * and copy.
 */
sealed class ContentBlock(
    open val id: String?,
    open val isSpecialBlock: Boolean,
    val isHero: Boolean
) {
    /**
     * title is the only non-null text field here. isSpecialBlock is true exactly when
     * sourceSystemId is non-empty, so a null or empty sourceSystemId gives false.
     */
    data class HeroBlock(
        override val id: String?,
        val imageUrl: String?,
        val caption: String?,
        val title: String,
        val thumbnailUrl: String?,
        val link: String?,
        val deepLink: String?,
        val category: String?,
        val date: LocalDateTime?,
        val summary: String?,
        val sourceSystem: String?,
        val sourceSystemId: String?,
        val videoThumbnail: String?,
        val videoDurationMs: Long?
    ) : ContentBlock(id, !sourceSystemId.isNullOrEmpty() , true)

    data class ImageBlock(
        override val id: String?,
        val title: String?,
        val caption: String?,
        val imageUrl: String?,
        val thumbnailUrl: String?,
        val link: String?,
        val deepLink: String?,
        val inCampaign: Boolean,
    ) : ContentBlock(id, false, false)

    data class TextBlock(
        override val id: String?,
        val text: String?,
        val isHtml: Boolean
    ) : ContentBlock(id, false, false)

    data class VideoBlock(
        override val id: String?,
        val sourceSystem: String?,
        val sourceSystemId: String?,
        val videoThumbnail: String?,
        val title: String?,
        val caption: String?,
        val msDuration: Long?,
        val inCampaign: Boolean,
    ) : ContentBlock(id, false, false)

    /**
     * Only id and pollId must be given. All other details default to null, so a block can be built
     * from the poll reference alone. heroMedia reuses HeroBlock.
     */
    data class PollBlock(
        override val id: String?,
        val pollId: String?,
        val heroMedia: HeroBlock? = null,
        val summary: String? = null,
        val title: String? = null,
        val validFrom: LocalDateTime? = null,
        val validTo: LocalDateTime? = null,
        val publishDate: LocalDateTime? = null,
        val resultsDate: LocalDateTime? = null,
        val label: String? = null,
        val votes: Int? = null,
        val type: BridgePollType? = null,
        val options: List<PollOption>? = null,
        val uiConfig: BridgePollUiConfig? = null,
        val showShareButton: Boolean? = null,
        val sponsorImageUrl: String? = null
    ) : ContentBlock(id, true, false)

    /**
     * PollOption is not a ContentBlock. Unlike the other fields, uiIndex, votes, id and selected
     * are non-null.
     */
    data class PollOption (
        val label: String?,
        val teamName: String?,
        val uiIndex: Int,
        val imageUrl: String?,
        val postVoteMessage: PollMessage?,
        val votes: Int,


        val videoId: String?,
        val videoType: String?,
        val id: String,
        val selected: Boolean
    )

    /**
     * content can hold any ContentBlock, including another PollBlock, so these types can nest.
     */
    data class PollMessage(
        val message: String,
        val content: ContentBlock?,
        val linkText: String?,
        val link: String?
    )

    /**
     * galleryType selects one of the GalleryType layouts for the ImageBlocks in images.
     */
    data class GalleryBlock(
        override val id: String?,
        val images: List<ImageBlock>,
        val title: String?,
        val galleryType: GalleryType
    ) : ContentBlock(id, false, false)

    enum class GalleryType {
        GRID, CAROUSEL, PREVIEW
    }

    data class CampaignBlock(override val id: String?) : ContentBlock(id, isSpecialBlock = true, isHero = false)

    data class QuoteBlock(
        override val id: String?,
        val text: String?,
        val title: String?,
        val author: String?
    ) : ContentBlock(id, false, false)

    /**
     * relatedArticles holds full Article objects, so an Article can contain blocks that in turn
     * contain Articles.
     */
    data class RelatedContentBlock(
        override val id: String?,
        val title: String?,
        val articleIds: List<String>?,
        val categoryIds: List<String>?,
        val linkedIds: List<BridgeSource>?,
        val tags: List<String>?,
        val relatedArticles: List<Article>?
    ) : ContentBlock(id, isSpecialBlock = true, isHero = false)

    data class AdvertBlock(
        override val id: String?
    ) : ContentBlock(id, false, false)

    data class StatBlock(
        override val id: String?,
    ) : ContentBlock(id, false, false)

    /**
     * id defaults to the fixed value "ERROR", so two ErrorBlocks built without arguments are equal
     * as data classes.
     */
    data class ErrorBlock(
        override val id: String? = "ERROR"
    ) : ContentBlock(id, false, false)

    data class ButtonBlock(
        override val id: String?,
        val title: String?,
        val link: String?,
        val deepLink: String?,
        val openInNewTab: Boolean?
    ) : ContentBlock(id, false, false)

    data class FeedBlock(
        override val id: String?,
        val title: String?,
        val sourceSystem: String?,
        val sourceSystemId: String?,
        val feedArticles: List<Article>?
    ) : ContentBlock(id, isSpecialBlock = true, isHero = false)

    /**
     * customContent is an untyped Gson JsonObject, tagged by customContentType.
     */
    data class CustomContentBlock(
        override val id: String?,
        val customContentType: String?,
        val customContent: JsonObject?
    ) : ContentBlock(id, false, false)

    /**
     * As in PollBlock, only id and formId are required, and the rest default to null. theme reuses
     * SyneLioTheme.
     */
    data class FormBlock(
        override val id: String?,
        val formId: String?,
        val heroMedia: HeroBlock? = null,
        val description: String? = null,
        val title: String? = null,
        val publishFrom: LocalDateTime? = null,
        val publishTo: LocalDateTime? = null,
        val theme: SyneLioTheme? = null
    ) : ContentBlock(id, isSpecialBlock = true, isHero = false)
}


/**
 * Returns every non-hero block in its original order. An empty list gives an empty list.
 */
fun List<ContentBlock>.getContentBlocks(): List<ContentBlock> =
    filter { !it.isHero }

/**
 * Takes the first block flagged isHero, and any later hero blocks are ignored. The safe cast gives
 * null when none is found.
 */
fun List<ContentBlock>.getHeroBlock(): ContentBlock.HeroBlock? =
    firstOrNull { it.isHero } as? ContentBlock.HeroBlock
