/*
 * Read-only contract for one raw content block, with every property nullable. A single flat shape
 * carries the fields of every BridgeContentType, children nest further blocks of the same shape,
 * and customContent holds an arbitrary Gson JSON object described by customContentType.
 */
package com.cysanix.bridge.core.domain.models

import com.google.gson.JsonObject

interface BridgeContentBlock {
    val id: String?
    val title: String?
    val text: String?
    val summary: String?
    val author: String?
    val image: String?
    val imageThumbnail: String?
    val videoThumbnail: String?
    val contentType: BridgeContentType?
    val articleIds: List<String>?
    val link: String?
    val deepLink: String?
    val openInNewTab: Boolean?
    val categoryIds: List<String>?
    val tags: List<String>?
    val linkedIds: List<BridgeSource>?
    val sourceSystemId: String?
    val sourceSystem: String?
    val children: List<BridgeContentBlock>?
    val content: String?
    val isHtml: Boolean?
    val customContent: JsonObject?
    val customContentType: String?
    val appearance: Map<String, String>?
    val formId: String?
    val metadata: BridgeContentMetadata?
    val countries: List<String>?
    val isWhiteList: Boolean?
    val pollId: String?
}
