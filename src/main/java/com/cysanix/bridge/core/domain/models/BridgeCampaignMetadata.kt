/*
 * Contract for a campaign's metadata: id, categories and linkedIds are non-null, and dates stay
 * strings.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCampaignMetadata {
    val id: String
    val validTo: String?
    val publishDate: String?
    val tags: List<String>?
    val categories: List<BridgeCategory>
    val description: String?
    val linkedIds: List<BridgeSource>
}
