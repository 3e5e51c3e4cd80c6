package app.garremex

import app.bridge.model.ContentBlockItem
import app.notify.renderBlock

/**
 * Handle updates to the container for all PCB view
 */
class PcbContainerUpdater(private val fragment: GarreMexFragment2) : (ContentBlockItem) -> Unit {

    /**
     * Replaces the PCB container's content with the block from each emitted item.
     */
    override fun invoke(data: ContentBlockItem) {
        renderBlock(fragment.binding.pcbContainer, data.contentBlock)
    }
}
