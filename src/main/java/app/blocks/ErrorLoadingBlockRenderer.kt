/*
 * Inflates a fixed layout for a block, chosen by the integer given at construction. Code 0 gives
 * the error layout, code 1 gives the loading layout, and any other code returns null.
 */
package app.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.relatedcontent.BridgeErrorBlockBinding
import app.relatedcontent.BridgeLoadingBlockBinding
import com.cysanix.bridge.core.domain.models.ContentBlock

class ErrorLoadingBlockRenderer(
    block: ContentBlock,
    private val rendererType: Int
) : BlockRenderer<ContentBlock> {

    override fun createView(parent: ViewGroup): View? {
        return when (rendererType) {
            0 -> {
                // Inflated with attachToRoot false, so the parent supplies the layout params but
                // the caller must add the returned view itself.
                return BridgeErrorBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            }

            1 -> {
                return BridgeLoadingBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            }

            else -> null
        }
    }
}
