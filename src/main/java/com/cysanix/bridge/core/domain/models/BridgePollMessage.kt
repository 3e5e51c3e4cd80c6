/*
 * Contract for a poll message: optional text, link, link label and content block.
 */
package com.cysanix.bridge.core.domain.models

interface BridgePollMessage {
    val link: String?
    val linkText: String?
    val message: String?
    val content: BridgeContentBlock?
}
