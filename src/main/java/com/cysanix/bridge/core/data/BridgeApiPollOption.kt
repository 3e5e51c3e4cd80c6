/*
 * One answer choice of a poll, read from BridgeApiPoll.options, with its vote count, selected flag
 * and optional message for after voting.
 */
package com.cysanix.bridge.core.data

import com.google.gson.annotations.SerializedName
import com.cysanix.bridge.core.domain.models.BridgePollOption

/**
 * The SerializedName annotation maps the JSON key imageURL onto imageUrl.
 */
class BridgeApiPollOption(
  override val label: String?,
  override val teamName: String?,
  override val uiIndex: Int,
  @SerializedName("imageURL")
  override val imageUrl: String?,
  override val postVoteMessage: BridgeApiPollMessage?,
  override val votes: Int,
  override val id: String,
  override val selected: Boolean,
  override val videoType: String?,
  override val videoId: String?
) : BridgePollOption
