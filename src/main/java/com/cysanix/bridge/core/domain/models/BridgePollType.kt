/*
 * Enum of the two poll kinds, STANDARD and MOTM.
 */
package com.cysanix.bridge.core.domain.models

/**
 * A poll's kind, sent by name as the polls filter; no code picks a particular one.
 */
enum class BridgePollType {
    STANDARD,
    MOTM
}
