/*
 * Contract pairing an optional language with its optional text.
 */
package com.cysanix.bridge.core.domain.models

/**
 * A category's text in one language.
 */
interface BridgeTranslation {
    val language: String?
    val text: String?
}
