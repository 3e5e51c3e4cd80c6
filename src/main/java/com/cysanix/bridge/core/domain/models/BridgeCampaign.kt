/*
 * Read-only contract for campaign content. It carries fields for many block kinds at once, such as
 * poll, form, feed and nested children, alongside a contentType and campaign metadata. Every
 * property is nullable.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCampaign {
    val link: String?
    val deepLink: String?
    val categoryIds: List<String>?
    val title: String?
    val text: String?
    val author: String?
    val image: String?
    val videoThumbnail: String?
    val contentType: BridgeContentType?
    val articleIds: List<String>?
    val tags: List<String>?
    val linkedIds: List<BridgeSource>?
    val sourceSystemId: String?
    val sourceSystem: String?
    val pollId: String?
    val feedUrl: String?
    val formId: String?
    val children: List<BridgeContentBlock>?
    val content: String?
    val isHtml: Boolean?
    val appearance: Map<String, String>?
    val campaign: BridgeCampaignMetadata?
}
