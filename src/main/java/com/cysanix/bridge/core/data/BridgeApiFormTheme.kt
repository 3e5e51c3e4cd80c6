/*
 * Holds the styling of a form as SyneLioTheme, with separate settings for its title, caption,
 * background and button.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.SyneLioTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius

/**
 * Every property is nullable. Fonts are BridgeApiThemeFont objects, radii use the
 * BridgeThemeRadius domain type, and colours stay as unparsed strings, so they must be checked
 * where they are rendered.
 */
class BridgeApiFormTheme(
  override val titleFont: BridgeApiThemeFont?,
  override val titleFontColor: String?,
  override val captionFont: BridgeApiThemeFont?,
  override val captionFontColor: String?,
  override val backgroundColor: String?,
  override val backgroundBorderColor: String?,
  override val backgroundRadius: BridgeThemeRadius?,
  override val buttonFont: BridgeApiThemeFont?,
  override val buttonFontColor: String?,
  override val buttonRadius: BridgeThemeRadius?,
  override val buttonBorderColor: String?,
  override val buttonBackgroundColor: String?
) : SyneLioTheme
