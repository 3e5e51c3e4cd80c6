/*
 * Turns a captured view state into feed items through FeedItemFactory, falling back to no articles
 * until some have loaded. Article clicks and shares go to the fragment's view model navigator.
 */
package app.news

import app.events.ArticleEvent
import home.ContentSharer
import home.feed.FeedItemFactory

class ContentListSupplier(
    private val state: NewsBridgeViewModel.ViewState,
    private val fragment: NewsFragment2
) : () -> List<Any> {
    override fun invoke(): List<Any> {
        return FeedItemFactory.createItems(
            blocks = state.articles?.data ?: emptyList(),
            contentBlocks = state.pcbs,
            articleClickCallback = { item ->
                item.contentId?.let { id ->
                    fragment.viewModel.navigator.post(ArticleEvent(id))
                }

            },
            shareContentCallback = { item ->
                ContentSharer.share(
                    item,
                    fragment.viewModel.navigator
                )
            },
            showLoadMore = state.showLoadMoreIndicator
        )
    }
}
