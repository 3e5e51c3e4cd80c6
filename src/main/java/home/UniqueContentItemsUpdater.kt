/*
 * Merges one page of articles into the home state. Articles are de-duplicated by contentId, the
 * load-more indicator follows the resource's loading status, and a DismissEffect event is posted
 * when the resource is an error.
 */
package home

import app.bridge.model.ContentItem
import com.incrowd.icutils.utils.ui.UIEvent
import resource.Resource
import resource.isError
import resource.isLoading

class UniqueContentItemsUpdater(private val viewModel: HomeViewModel) : Function1<Resource<List<ContentItem>>, Unit> {
    override fun invoke(resource: Resource<List<ContentItem>>) {
        val currentState = viewModel.currentState()
        // Existing articles come first, and distinctBy keeps the first occurrence. For example,
        // [A, B] plus [B, C] gives [A, B, C]. Null data adds nothing.
        val articles = (currentState.articles + (resource.data ?: emptyList()))
            .distinctBy { it.contentId }
        viewModel.mutableState.value = currentState.copy(
            articles = articles,
            showLoadMoreIndicator = resource.isLoading,
        )
        if (resource.isError) {
            viewModel.mutableEvents.value = UIEvent(HomeViewModel.HomeEffect.DismissEffect)
        }
    }
}
