/*
 * Three corner styles, used by the radius members of form and poll themes.
 */
package com.cysanix.bridge.core.domain.models

/**
 * Corner style: PILL is half the height, SMOOTH a small radius, SHARP none.
 */
enum class BridgeThemeRadius {
    PILL,
    SMOOTH,
    SHARP
}
