/*
 * Read-only contract for raw article data. Every property is nullable except blocked, and
 * publishDate is plain text rather than a parsed date.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeArticle {
    val id: String?
    val clientId: String?
    val heroMedia: BridgeHeroMedia?
    val content: List<BridgeContentBlock>?
    val displayCategory: BridgeCategory?
    val categories: List<BridgeCategory>?
    val url: String?
    val previewUrl: String?
    val publishDate: String?
    val language: String?
    val linkedIds: List<BridgeSource>?
    val tags: List<String>?
    val readTimeMinutes: Int?
    val version: Int?
    val blocked: Boolean
    val source: BridgeSource?
    val slug: String?
}
