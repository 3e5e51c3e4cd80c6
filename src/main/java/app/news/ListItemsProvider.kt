/*
 * Builds the feed rows for one view state: the loaded articles, click and share callbacks bound to
 * the fragment, and a load-more footer when showLoadMoreIndicator is set.
 */
package app.news

import home.feed.FeedItemFactory

class ListItemsProvider(
    private val state: NewsViewModel.ViewState,
    private val fragment: NewsFragment
) : () -> List<Any> {

    override fun invoke() = FeedItemFactory.createItems(
        blocks = state.articles?.data.orEmpty(),
        contentBlocks = emptyList(),
        articleClickCallback = ContentClickHandler(fragment),
        shareContentCallback = ShareContentFunction(fragment.viewModel),
        showLoadMore = state.showLoadMoreIndicator
    )
}
