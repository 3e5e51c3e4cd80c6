/*
 * Maps each key to its article-list resource; null until the first update.
 */
package app.articles

import com.cysanix.bridge.core.domain.models.Article
import resource.Resource

data class BridgeViewState(val content: Map<String, Resource<List<Article>>>? = null)
