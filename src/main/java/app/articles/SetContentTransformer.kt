/*
 * When invoked, installs transformer as BridgeUi.contentTransformer, which customRendererFactory
 * returns; a later call replaces it.
 */
package app.articles

import app.blocks.BlockRenderer
import com.cysanix.bridge.core.domain.models.ContentBlock
import kotlin.jvm.internal.Lambda

class SetContentTransformer(
  private val transformer: (ContentBlock) -> BlockRenderer<out ContentBlock>
) : Function0<Unit>, Lambda<Unit>(
  0
) {
  override fun invoke() {
    BridgeUi.contentTransformer = transformer
  }
}
