/*
 * Contract for a poll's required layout and image shape, plus an optional theme.
 */
package com.cysanix.bridge.core.domain.models

interface BridgePollUiConfig {
    val layout: BridgeThemeOrientation
    val optionImageOrientation: BridgeThemeImageOrientation
    val theme: BridgePollTheme?
}
