/*
 * Data-layer BridgeSource pairing an optional system name with an optional id there.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeSource

class BridgeApiSource(
  override val sourceSystem: String?,
  override val sourceSystemId: String?
) : BridgeSource
