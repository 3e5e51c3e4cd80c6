/*
 * Two image shapes, chosen per poll as its UI config's optionImageOrientation.
 */
package com.cysanix.bridge.core.domain.models

/**
 * The shape of a poll option's image.
 */
enum class BridgeThemeImageOrientation {
    PORTRAIT,
    LANDSCAPE
}
