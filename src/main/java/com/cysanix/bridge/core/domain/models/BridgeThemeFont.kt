/*
 * Describes a font by name, size, source url and all-caps setting.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeThemeFont {
    val allCaps: Boolean
    val name: String?
    val size: Int
    val url: String?
}
