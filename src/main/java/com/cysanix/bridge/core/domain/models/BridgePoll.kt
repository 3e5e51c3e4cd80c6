/*
 * Read-only contract for raw poll data. Unlike the other fields, shareable, showNumberOfVotes and
 * votes cannot be null, and all dates stay as strings.
 */
package com.cysanix.bridge.core.domain.models

interface BridgePoll {
    val id: String?
    val sourceId: String?
    val heroMedia: BridgeHeroMedia?
    val shareable: Boolean
    val label: String?
    val showNumberOfVotes: Boolean

    val type: BridgePollType?
    val votes: Int
    val validFrom: String?
    val validTo: String?
    val publishDate: String?
    val publishResultDate: String?
    val videoId: String?
    val videoType: String?
    val bannerImageURL: String?
    val options: List<BridgePollOption>?
    val uiConfig: BridgePollUiConfig?
    val sponsorImageUrl: String?
    val linkedIds: List<BridgeSource>?
}
