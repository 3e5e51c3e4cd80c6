/*
 * Read-only category that can nest child categories, forming a tree.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCategory {
    val id: String?
    val clientId: String?
    val text: String?
    val children: List<BridgeCategory>?
    val i18n: List<BridgeTranslation>?
}
