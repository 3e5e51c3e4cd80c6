/*
 * Enumerates the kinds of raw content block, including custom and form.
 */
package com.cysanix.bridge.core.domain.models

enum class BridgeContentType {
    TEXT,
    IMAGE,
    GALLERY,
    VIDEO,
    PROMO,
    RELATED_CONTENT,
    QUOTE,
    POLL,
    BUTTON,
    FEED,
    CUSTOM,
    FORM
}
