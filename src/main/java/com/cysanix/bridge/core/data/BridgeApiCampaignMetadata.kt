/*
 * Holds campaign details as BridgeCampaignMetadata. The id, categories and linkedIds are non-null,
 * and the dates stay unparsed strings.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCampaignMetadata

class BridgeApiCampaignMetadata(
  override val id: String,
  override val validTo: String?,
  override val publishDate: String?,
  override val tags: List<String>?,
  override val categories: List<BridgeApiCategory>,
  override val description: String?,
  override val linkedIds: List<BridgeApiSource>
) : BridgeCampaignMetadata
