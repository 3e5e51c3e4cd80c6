/*
 * Contract for one fetched article with an optional category map.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCmsArticleResponse {
    val article: BridgeArticle
    /**
     * Categories by id.
     */
    val categories: Map<String, BridgeCategory>?
}
