/*
 * Contract for one poll option: id, votes, uiIndex and selected are always present, while names,
 * media and message are optional.
 */
package com.cysanix.bridge.core.domain.models

interface BridgePollOption {
    val label: String?
    val teamName: String?
    val uiIndex: Int
    val imageUrl: String?
    val postVoteMessage: BridgePollMessage?
    val votes: Int
    val id: String
    val selected: Boolean
    val videoType: String?
    val videoId: String?
}
