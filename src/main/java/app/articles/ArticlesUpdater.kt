/*
 * Stores a loaded article-list resource under key in the view model's state. It builds a new
 * BridgeViewState from a copy of the existing map, or from a one-entry map when content is null.
 */
package app.articles

import com.cysanix.bridge.core.domain.models.Article
import kotlin.jvm.internal.Lambda
import resource.Resource

class ArticlesUpdater(
  private val viewModel: BridgeViewModel,
  private val key: String
) : Function1<Resource<List<Article>>, Unit>, Lambda<Unit>(
  1
) {
  override fun invoke(it: Resource<List<Article>>) {
    // requireNotNull throws if the LiveData holds no value, but the default state keeps it
    // non-null.
    viewModel.state.value = requireNotNull(viewModel.state.value)
      .content
      ?.let { content ->
        content.toMutableMap().apply {
          this[key] = it
        }
      }
      ?.let { BridgeViewState(it) }
      ?: BridgeViewState(
        mapOf(key to it)
      )
  }

}
