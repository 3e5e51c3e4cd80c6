// The rest of object BlockRendererFactory (BlockRendererFactory.kt): its gallery branch, left out with
// GalleryBlockRenderer until app.gallery.GalleryAdapter (G2) builds; until then a gallery block gets no view. Move the
// branch back into rendererFor's when, after the TextBlock branch.
package app.blocks

object BlockRendererFactory {
    fun rendererFor(block: ContentBlock): BlockRenderer<out ContentBlock>? {
            renderer = when (block) {
                is ContentBlock.GalleryBlock -> GalleryBlockRenderer(block)
            }
    }
}
