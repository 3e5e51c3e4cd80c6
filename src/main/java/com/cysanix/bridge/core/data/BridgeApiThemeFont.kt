/*
 * Font description used by poll themes: a url to load it from, its name, size and all-caps flag.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeThemeFont

class BridgeApiThemeFont(
  override val url: String,
  override val name: String,
  override val size: Int,
  override val allCaps: Boolean
) : BridgeThemeFont
