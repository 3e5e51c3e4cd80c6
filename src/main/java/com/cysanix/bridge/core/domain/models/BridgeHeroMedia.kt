/*
 * Contract for an article's hero: optional title, summary and content block.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeHeroMedia {
    val title: String?
    val content: BridgeContentBlock?
    val summary: String?
}
