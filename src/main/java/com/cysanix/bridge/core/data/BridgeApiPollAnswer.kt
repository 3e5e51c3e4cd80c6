/*
 * Request body that BridgePollService.voteOnPoll sends, holding one answer id.
 */
package com.cysanix.bridge.core.data

class BridgeApiPollAnswer(
  val answerId: String
)
