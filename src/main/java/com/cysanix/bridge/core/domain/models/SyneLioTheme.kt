/*
 * Contract for a form's style overrides in four groups: title, caption, background and button,
 * each with a font or radius plus colours.
 */
package com.cysanix.bridge.core.domain.models

/**
 * A form's styling. Colours are unparsed strings; null means no override.
 */
interface SyneLioTheme {
    val titleFont: BridgeThemeFont?
    val titleFontColor: String?
    val captionFont: BridgeThemeFont?
    val captionFontColor: String?
    val backgroundColor: String?
    val backgroundBorderColor: String?
    val backgroundRadius: BridgeThemeRadius?
    val buttonFont: BridgeThemeFont?
    val buttonFontColor: String?
    val buttonRadius: BridgeThemeRadius?
    val buttonBorderColor: String?
    val buttonBackgroundColor: String?
}
