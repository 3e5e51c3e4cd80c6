/*
 * Holds a list of articles with an optional map of categories keyed by string.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCmsArticlesResponse

class BridgeApiCmsArticlesResponse(
  override val articles: List<BridgeApiArticle>,
  override val categories: Map<String, BridgeApiCategory>?
) : BridgeCmsArticlesResponse
