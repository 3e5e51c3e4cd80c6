/*
 * Registers app callbacks with BridgeUi: an event predicate and a lookup for block renderers.
 */
package content

import app.articles.BridgeUi
import app.articles.SetEventPredicate
import app.blocks.BlockRenderer
import app.events2.ScreenEvent
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * The app's hooks into the Bridge screens (BridgeUi), as MainActivity sets them at creation: who handles the
 * screens' events, and who renders the blocks the app draws itself.
 */
object ContentHandler {

    /** [handler] answers whether it took a Bridge screen event; one it leaves is logged as unhandled. */
    fun subscribe(handler: (ScreenEvent) -> Boolean) = SetEventPredicate(BridgeUi, handler).invoke()

    /** [handler] gives a block's renderer, or null to leave the block to the built-in renderers. */
    fun addBlockHandler(handler: (ContentBlock) -> Any?) {
        // Each call replaces the previous transformer, so only the last handler is used. A
        // non-null result that is not a BlockRenderer throws ClassCastException when a block is
        // transformed.
        BridgeUi.contentTransformer = { block -> handler(block) as BlockRenderer<out ContentBlock>? }
    }
}
