/*
 * Picks the renderer for a content block. The factory held by BridgeUi is asked first, and the
 * built-in type match runs only when that factory is absent or returns null. Several block types
 * share MultiTypeBlockRenderer or ErrorLoadingBlockRenderer, and the integer passed to
 * ErrorLoadingBlockRenderer selects which layout it inflates. The extension at the end lets a
 * block look up its own renderer.
 */
package app.blocks

import app.articles.BridgeUi
import com.cysanix.bridge.core.domain.models.ContentBlock
import logging.ErrorLogger

object BlockRendererFactory {

    fun rendererFor(block: ContentBlock): BlockRenderer<out ContentBlock>? {
        val rendererFactory = BridgeUi.customRendererFactory

        // A renderer supplied through BridgeUi takes precedence over the built-in ones
        var renderer = rendererFactory?.invoke(block)

        if (renderer == null) {
            // ErrorBlock is given code 0, which inflates the error layout, and CampaignBlock is
            // given code 1, which inflates the loading layout.
            renderer = when (block) {
                is ContentBlock.HeroBlock -> HeroBlockRenderer(block)
                is ContentBlock.ImageBlock -> ImageBlockRenderer(block)
                is ContentBlock.VideoBlock -> VideoBlockFactory(block)
                is ContentBlock.TextBlock -> TextBlockFactory(block)
                is ContentBlock.GalleryBlock -> GalleryBlockRenderer(block)
                is ContentBlock.ErrorBlock -> ErrorLoadingBlockRenderer(block, 0)
                is ContentBlock.RelatedContentBlock -> MultiTypeBlockRenderer(block)
                is ContentBlock.CampaignBlock -> ErrorLoadingBlockRenderer(block, 1)
                is ContentBlock.QuoteBlock -> MultiTypeBlockRenderer(block)
                is ContentBlock.PollBlock -> PollBlockRenderer(block)
                is ContentBlock.ButtonBlock -> MultiTypeBlockRenderer(block)
                is ContentBlock.FeedBlock -> MultiTypeBlockRenderer(block)
                is ContentBlock.FormBlock -> FormBlockRenderer(block)
                else -> {
                    // An unmatched block type is logged and gets code 2, so that renderer's
                    // createView returns null and no view is produced.
                    ErrorLogger.logError("No block type renderer for ${block::class.java.name}")
                    ErrorLoadingBlockRenderer(block, 2)
                }
            }
        }

        return renderer
    }
}

/** This block's renderer (see [BlockRendererFactory.rendererFor]). */
fun ContentBlock.rendererFor(): BlockRenderer<out ContentBlock>? = BlockRendererFactory.rendererFor(this)
