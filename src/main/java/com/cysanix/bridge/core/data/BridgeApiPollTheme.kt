/*
 * Theme values for a poll's look, nested under BridgeApiPollUiConfig.theme: fonts, colours and
 * corner radii for the title, caption, background, buttons, options and check icon. Every property
 * is nullable, so any of them may be missing from the response.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius

/**
 * Colours are kept as plain strings and not parsed here. Selected and unselected options each have
 * their own font, background and border colours, while optionFont and optionRadius apply to both
 * states.
 */
class BridgeApiPollTheme(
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
  override val buttonBackgroundColor: String?,
  override val optionFont: BridgeApiThemeFont?,
  override val optionRadius: BridgeThemeRadius?,
  override val selectedOptionFontColor: String?,
  override val selectedOptionBackgroundColor: String?,
  override val selectedOptionBorderColor: String?,
  override val unselectedOptionFontColor: String?,
  override val unselectedOptionBackgroundColor: String?,
  override val unselectedOptionBorderColor: String?,
  override val checkIconBackgroundColor: String?,
  override val checkIconBorderColor: String?
) : BridgePollTheme
