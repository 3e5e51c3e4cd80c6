/*
 * Data-layer holder of an item's optional duration, implementing BridgeContentMetadata.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeContentMetadata

class BridgeApiContentMetadata(
  override val msDuration: Long?
) : BridgeContentMetadata
