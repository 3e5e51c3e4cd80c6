/*
 * Pairs an optional title and summary with at most one content block.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeHeroMedia

class BridgeApiHeroMedia(
  override val title: String?,
  override val content: BridgeApiContentBlock?,
  override val summary: String?
) : BridgeHeroMedia
