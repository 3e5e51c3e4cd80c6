/*
 * Contract that a poll renderer reads for styling. Its first twelve members repeat SyneLioTheme's
 * names and types, and the option colours come in selected and unselected sets of font, background
 * and border.
 */
package com.cysanix.bridge.core.domain.models

/**
 * A poll's styling: the form theme's title, caption, background and button parts plus the option
 * and check-icon parts. Colours are unparsed strings; null means no override.
 */
interface BridgePollTheme {
    /**
     * Fonts and radii are typed values, so only the String colour members need parsing.
     */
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
    val optionFont: BridgeThemeFont?
    val optionRadius: BridgeThemeRadius?
    val selectedOptionFontColor: String?
    val selectedOptionBackgroundColor: String?
    val selectedOptionBorderColor: String?
    val unselectedOptionFontColor: String?
    val unselectedOptionBackgroundColor: String?
    val unselectedOptionBorderColor: String?
    val checkIconBackgroundColor: String?
    val checkIconBorderColor: String?
}
