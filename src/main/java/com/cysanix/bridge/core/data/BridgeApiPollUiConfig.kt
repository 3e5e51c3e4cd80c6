/*
 * Layout settings for a poll: the overall orientation, the orientation of option images and an
 * optional theme. Both orientations are non-null enums; only theme may be null.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollUiConfig
import com.cysanix.bridge.core.domain.models.BridgeThemeImageOrientation
import com.cysanix.bridge.core.domain.models.BridgeThemeOrientation

class BridgeApiPollUiConfig(
  override val layout: BridgeThemeOrientation,
  override val optionImageOrientation: BridgeThemeImageOrientation,
  override val theme: BridgeApiPollTheme?
) : BridgePollUiConfig
