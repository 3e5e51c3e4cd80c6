/*
 * Submits only the HomeItem entries of a built list to the adapter, with a UiUpdateRunnable made
 * from the fragment and state as the second argument.
 */
package app.news

import home.feed.HomeContentAdapter
import poll.UiUpdateRunnable

class SubmitListHandler(
    private val adapter: HomeContentAdapter,
    private val fragment: NewsFragment2,
    private val state: NewsBridgeViewModel.ViewState
) : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {
        adapter.submitList(items.filterIsInstance<HomeContentAdapter.HomeItem>(), UiUpdateRunnable(fragment, state))
    }
}
