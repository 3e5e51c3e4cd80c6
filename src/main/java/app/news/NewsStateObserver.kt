/*
 * Renders each view state onto the fragment: the refresh spinner, the error text and the empty
 * state are derived from the articles resource, then ListItemsProvider builds the rows and
 * ListSubmitter hands them to the adapter.
 */
package app.news

import emptystate.ContentBinder
import home.EmptyStateFactory
import home.feed.HomeContentAdapter
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import resource.isError
import resource.isLoading
import resource.isSuccess
import uk.co.tallevel.fli.palace.R
import app.util2.setVisible
import app.util2.subscribeAsync

class NewsStateObserver(
    private val fragment: NewsFragment,
    private val adapter: HomeContentAdapter
) : (NewsViewModel.ViewState) -> Unit {

    override fun invoke(state: NewsViewModel.ViewState) {
        val articles = state.articles
        // The spinner shows only during a full load; a load-more shows the footer row instead.
        fragment.binding.swipeRefreshLayout.isRefreshing =
            articles.isLoading && !state.showLoadMoreIndicator

        // When an error comes with existing articles, the list stays visible; the text appears
        // only when there is no data.
        fragment.binding.errorTextView.setVisible(
            articles.isError && articles?.data.isNullOrEmpty(),
            makeInvisible = false
        )

        val genericState = fragment.binding.genericState
        ContentBinder.bindEmptyState(
            binding = genericState,
            image = EmptyStateFactory.create(
                binding = genericState,
                parent = "root",
                visible = articles.isSuccess && articles?.data.isNullOrEmpty(),
                gone = false,
                image = R.drawable.ic_empty_news
            ),
            heading = R.string.news_empty_state_title,
            description = R.string.news_empty_state_description,
        )

        // Each state emission starts a new build tied to fragment.disposables; build errors are
        // only logged and leave the previous list on screen.
        subscribeAsync(action = ListItemsProvider(state, fragment))
            .subscribeBy(
                onError = ErrorLogger,
                onSuccess = ListSubmitter(adapter)
            ).addTo(fragment.disposables)

    }
}
