package app.matches.team

import app.bridge.model.ContentBlockItem
import blocks.ContentBinder

/**
 * Binds the item's content block into the pcbContainer view of the mapper's binding.
 */
internal fun BlockResultMappers.PcbContainerBinder(): (ContentBlockItem) -> Unit = { item: ContentBlockItem ->
    binding.pcbContainer.ContentBinder(item.contentBlock)
}
