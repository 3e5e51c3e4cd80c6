/*
 * Appends a fetched page to the view model's current articles and writes the merged state back.
 */
package app.news

import com.incrowd.icutils.utils.ui.UIEvent
import resource.Resource
import resource.isError
import resource.isLoading
import resource.transformData
import app.bridge.model.ContentItem

class ItemsMerger(
    private val viewModel: NewsBridgeViewModel
) : (Resource<List<ContentItem>>) -> Unit {

    override fun invoke(res: Resource<List<ContentItem>>) {
        val currentState = viewModel.currentState()
        val existed = currentState.articles?.data.orEmpty()
        // Earlier items win per contentId: existing [A, B] plus page [B', C], where B' shares B's
        // id, gives [A, B, C]; items with null ids collapse to one.
        val newData = existed
            .plus(res.data.orEmpty())
            .distinctBy { it.contentId }

        viewModel.mutableState.value = currentState.copy(
            articles = res.transformData(ContentListProvider(newData)),
            showLoadMoreIndicator = res.isLoading,
            initialLoad = false
        )

        // On error the merged list is still kept, and the failure is reported once as a
        // LoadMoreFailed event.
        if (res.isError) {
            viewModel.mutableEvents.value =
                UIEvent(NewsBridgeViewModel.BridgeEvent.LoadMoreFailed)
        }
    }

}
