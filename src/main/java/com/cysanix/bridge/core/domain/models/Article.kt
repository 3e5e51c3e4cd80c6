/*
 * Holds an article's ordered content blocks and metadata, and lets callers splice blocks in place.
 * Title, category, image and source values are not stored: each access reads them from the first
 * hero block, so they follow any reassignment of blocks.
 */
package com.cysanix.bridge.core.domain.models

import java.time.LocalDateTime

class Article(
    val articleId: String?,
    var blocks: List<ContentBlock> = listOf(),
    val publishDate: LocalDateTime?,
    val readTimeMinutes: Int?,
    val tags: List<String>?,
    val linkedIds: List<LinkedId>,
    val blocked: Boolean = false,
    val slug: String? = null
) {
    /**
     * Swaps one block for all the blocks of another article, in their order. For blocks [A, B, C],
     * with B replaced by an article holding [X, Y], the result is [A, X, Y, C].
     */
    fun replaceBlock(oldContentBlockId: String, article: Article?) {
        val index = blocks.indexOfFirst { it.id == oldContentBlockId }

        val mutableBlocks = blocks.toMutableList()
        // oldContentBlockId must match a block. With no match, indexOfFirst yields -1 and removeAt
        // throws.
        mutableBlocks.removeAt(index)

        // A null article just drops the block.
        article?.let {
            mutableBlocks.addAll(index, it.blocks)
        }

        blocks = mutableBlocks
    }

    /**
     * Has the same precondition as the overload above, and the block count stays the same.
     */
    fun replaceBlock(oldContentBlockId: String, newContentBlock: ContentBlock) {
        val index = blocks.indexOfFirst { it.id == oldContentBlockId }

        val mutableBlocks = blocks.toMutableList()
        mutableBlocks.removeAt(index)

        mutableBlocks.add(index, newContentBlock)

        blocks = mutableBlocks
    }

    val containsSingleVideoBlock: Boolean
        get() {
            if (blocks.size != 1) return false

            // Is true only when the lone block is a HeroBlock whose sourceSystem and
            // sourceSystemId are both non-empty. The inner return exits the getter directly.
            return blocks.getHeroBlock()?.let { hero ->
                return !hero.sourceSystem.isNullOrEmpty() && !hero.sourceSystemId.isNullOrEmpty()
            }?: false
        }

    val imageUrl: String?
        get() {
            // Prefers the hero's video thumbnail and falls back to its image.
            return blocks.getHeroBlock()?.let { heroBlock ->
                return heroBlock.videoThumbnail ?: heroBlock.imageUrl
            }
        }

    val title: String?
        get() {
            return blocks.getHeroBlock()?.title
        }

    val category: String?
        get() {
            return blocks.getHeroBlock()?.category
        }

    val sourceSystem: String?
        get() {
            return blocks.getHeroBlock()?.sourceSystem
        }

    val sourceSystemId: String?
        get() {
            return blocks.getHeroBlock()?.sourceSystemId
        }
}
