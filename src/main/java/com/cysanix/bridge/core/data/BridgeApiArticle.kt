/*
 * Holds one article as a concrete BridgeArticle, with every property overriding the interface.
 * Only id and blocked are non-null. Categories, source, linked ids, hero media and content are
 * typed as this package's BridgeApi classes, and publishDate stays an unparsed string.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeArticle

class BridgeApiArticle(
  override val id: String,
  override val version: Int?,
  override val language: String?,
  override val clientId: String?,
  override val publishDate: String?,
  override val tags: List<String>?,
  override val url: String?,
  override val previewUrl: String?,
  override val blocked: Boolean,
  override val categories: List<BridgeApiCategory>?,
  override val displayCategory: BridgeApiCategory?,
  override val source: BridgeApiSource?,
  override val linkedIds: List<BridgeApiSource>?,
  override val heroMedia: BridgeApiHeroMedia?,
  override val content: List<BridgeApiContentBlock>?,
  override val readTimeMinutes: Int?,
  override val slug: String?
) : BridgeArticle
