/*
 * Contract for a batch of articles plus one optional category map.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCmsArticlesResponse {
    val articles: List<BridgeArticle>
    /**
     * Categories by id, shared by all the articles.
     */
    val categories: Map<String, BridgeCategory>?
}
