/*
 * Appends each newly loaded page to the articles already in NewsViewModel's state and republishes
 * it with the page's load status; an error also posts EmptyEvent to the events LiveData.
 */
package app.news

import app.bridge.model.ContentItem
import com.incrowd.icutils.utils.ui.UIEvent
import resource.Resource
import resource.isError
import resource.isLoading
import resource.transformData

class ArticlesMerger(private val viewModel: NewsViewModel) : Function1<Resource<List<ContentItem>>, Unit> {
    override fun invoke(result: Resource<List<ContentItem>>) {
        val current = viewModel.currentState.articles?.data ?: emptyList()
        val loaded = result.data ?: emptyList()
        // Current items come first, so 25 held items plus a 25-item page give 50 in load order.
        val merged = current + loaded
        viewModel.mutableViewState.value = NewsViewModel.ViewState(
            result.transformData(ConstantListMapper(merged)),
            result.isLoading()
        )
        if (result.isError()) {
            viewModel.mutableEvents.value = UIEvent(NewsViewModel.ViewEvent.EmptyEvent)
        }
    }
}
