/*
 * Gson-mapped model of one poll as returned by the poll endpoints, exposed to the rest of the code
 * through the BridgePoll interface.
 */
package com.cysanix.bridge.core.data

import com.google.gson.annotations.SerializedName
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType

/**
 * Dates stay as raw strings and are not parsed here; the SerializedName annotation maps the JSON
 * key sponsorImageURL onto sponsorImageUrl.
 */
class BridgeApiPoll(
  override val showNumberOfVotes: Boolean,
  override val label: String?,
  override val options: List<BridgeApiPollOption>,
  override val sourceId: String?,
  override val videoId: String?,
  override val videoType: String?,
  override val uiConfig: BridgeApiPollUiConfig,
  override val heroMedia: BridgeApiHeroMedia?,
  override val votes: Int,
  override val publishDate: String,
  override val bannerImageURL: String?,
  override val validFrom: String,
  override val validTo: String,
  override val linkedIds: List<BridgeApiSource>?,
  override val publishResultDate: String?,
  override val shareable: Boolean,
  override val id: String,
  override val type: BridgePollType,
  @SerializedName("sponsorImageURL")
  override val sponsorImageUrl: String?
) : BridgePoll
