/*
 * Two layout directions, chosen per poll as its UI config's layout.
 */
package com.cysanix.bridge.core.domain.models

/**
 * How a poll lays out its options.
 */
enum class BridgeThemeOrientation {
    HORIZONTAL,
    VERTICAL
}
