/*
 * Model for an option's postVoteMessage: optional link, link text, message and content block.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollMessage

class BridgeApiPollMessage(
  override val link: String?,
  override val linkText: String?,
  override val message: String?,
  override val content: BridgeApiContentBlock?
) : BridgePollMessage
