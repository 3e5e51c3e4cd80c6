/*
 * Contract pairing a system name with an id there, both nullable.
 */
package com.cysanix.bridge.core.domain.models

/**
 * An item's id in another system (a linked id, or an article's own source).
 */
interface BridgeSource {
    val sourceSystem: String?
    val sourceSystemId: String?
}
