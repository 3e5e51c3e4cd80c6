/*
 * Contract for extra details of a content item: an optional duration.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeContentMetadata {
    /**
     * A video's length in milliseconds.
     */
    val msDuration: Long?
}
