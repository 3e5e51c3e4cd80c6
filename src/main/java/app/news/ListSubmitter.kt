/*
 * Hands only HomeContentAdapter.HomeItem entries to the adapter; rows of any other type are
 * dropped.
 */
package app.news

import home.feed.HomeContentAdapter

class ListSubmitter(private val adapter: HomeContentAdapter) : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {
        adapter.submitList(items.filterIsInstance<HomeContentAdapter.HomeItem>())
    }
}
