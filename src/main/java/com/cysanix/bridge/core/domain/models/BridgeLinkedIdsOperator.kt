/*
 * Two-value enum that chooses AND or OR matching for linked ids.
 */
package com.cysanix.bridge.core.domain.models

/**
 * How several linked ids in one query combine: items linked to all of them, or to any.
 */
enum class BridgeLinkedIdsOperator {
    AND,
    OR
}
