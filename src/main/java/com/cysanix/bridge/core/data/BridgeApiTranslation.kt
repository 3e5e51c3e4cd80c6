/*
 * Data-layer BridgeTranslation holding an optional language and its optional text.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeTranslation

class BridgeApiTranslation(
  override val language: String?,
  override val text: String?
) : BridgeTranslation
