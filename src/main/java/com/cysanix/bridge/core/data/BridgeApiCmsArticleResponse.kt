/*
 * Holds one article with an optional map of categories keyed by string.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCmsArticleResponse

class BridgeApiCmsArticleResponse(
  override val article: BridgeApiArticle,
  override val categories: Map<String, BridgeApiCategory>?
) : BridgeCmsArticleResponse
