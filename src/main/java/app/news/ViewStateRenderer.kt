/*
 * Draws a NewsBridgeViewModel state onto the news fragment. The refresh spinner, error text and
 * empty state are toggled from the articles Resource. The item list is then built through
 * subscribeAsync with ContentListSupplier and passed to SubmitListHandler, and failures go to
 * ErrorLogger.
 */
package app.news

import app.bridge.model.ContentItem
import app.extensions.bindEmpty
import app.util2.setVisible
import app.util2.subscribeAsync
import home.feed.HomeContentAdapter
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import resource.isError
import resource.isLoading
import resource.isSuccess
import uk.co.tallevel.fli.palace.R
import app.news.ContentListSupplier as ContentItemsBuilder
import app.news.SubmitListHandler as TaskResultHandler
import app.news.ErrorLogger as ErrorHandlerLogger

class ViewStateRenderer(
    private val fragment: NewsFragment2,
    private val adapter: HomeContentAdapter
) : Function1<NewsBridgeViewModel.ViewState, Unit> {
    override fun invoke(state: NewsBridgeViewModel.ViewState) {
        // A loading state with showLoadMoreIndicator set leaves the pull-to-refresh spinner off.
        fragment.binding.refreshLayout.isRefreshing = state.articles.isLoading() && !state.showLoadMoreIndicator
        // Error text shows only when there are no items, so a failed load that still has items
        // leaves it hidden.
        fragment.binding.errorTextView.setVisible(state.articles.isError() && state.articles?.data.isEmptyResource())
        fragment.binding.genericState.root.setVisible(state.articles.isSuccess() && state.articles?.data.isEmptyResource())
        fragment.binding.genericState.bindEmpty(
            drawable = R.drawable.ic_empty_news,
            textTitle = R.string.news_empty_state_title,
            textDescription = R.string.news_empty_state_description
        )
        // Every render adds a new subscription to fragment.disposables.
        subscribeAsync(action = ContentItemsBuilder(state, fragment))
            .subscribeBy(
                onError = ErrorHandlerLogger,
                onSuccess = TaskResultHandler(
                    adapter,
                    fragment,
                    state
                )
            )
            .addTo(fragment.disposables)
    }

    private fun List<ContentItem>?.isEmptyResource(): Boolean {
        return this == null || isNullOrEmpty()
    }
}
