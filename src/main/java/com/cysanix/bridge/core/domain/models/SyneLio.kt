/*
 * Read-only contract for a themed item with hero media and a publish window kept as text.
 */
package com.cysanix.bridge.core.domain.models

interface SyneLio {
    val id: String?
    val heroMedia: BridgeHeroMedia?
    val theme: SyneLioTheme?
    val title: String?
    val description: String?
    val publishFrom: String?
    val publishTo: String?
    val linkedIds: List<BridgeSource>?
}
