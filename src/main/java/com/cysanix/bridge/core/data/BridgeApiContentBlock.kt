/*
 * Holds one block of content as BridgeContentBlock. A block can nest further blocks through
 * children, so content forms a tree of any depth. Block metadata sits in BridgeApiContentMetadata,
 * and polls, forms, articles and categories are referenced by string ids.
 */
package com.cysanix.bridge.core.data

import com.google.gson.JsonObject
import com.cysanix.bridge.core.domain.models.BridgeContentBlock
import com.cysanix.bridge.core.domain.models.BridgeContentType

/**
 * Only countries, isHtml and appearance are non-null. customContent is kept as a raw Gson
 * JsonObject, and customContentType names it as a string, so the consuming code has to read its
 * fields.
 */
class BridgeApiContentBlock(
  override val id: String?,
  override val title: String?,
  override val text: String?,
  override val contentType: BridgeContentType?,
  override val content: String?,
  override val author: String?,
  override val image: String?,
  override val link: String?,
  override val deepLink: String?,
  override val children: List<BridgeApiContentBlock>?,
  override val imageThumbnail: String?,
  override val videoThumbnail: String?,
  override val countries: List<String>,
  override val isWhiteList: Boolean?,
  override val sourceSystem: String?,
  override val sourceSystemId: String?,
  override val isHtml: Boolean,
  override val metadata: BridgeApiContentMetadata?,
  override val summary: String?,
  override val appearance: Map<String, String>,
  override val articleIds: List<String>?,
  override val categoryIds: List<String>?,
  override val linkedIds: List<BridgeApiSource>?,
  override val tags: List<String>?,
  override val pollId: String?,
  override val formId: String?,
  override val openInNewTab: Boolean?,
  override val customContentType: String?,
  override val customContent: JsonObject?
) : BridgeContentBlock
