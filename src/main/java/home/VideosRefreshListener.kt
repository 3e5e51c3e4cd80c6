/*
 * On a swipe refresh, asks the fragment's videos view model to refresh and resets the paging
 * listener, so scrolling starts over.
 */
package home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fenteto.FenteToFragment
import recyclerview.extras.ResettableState

/** Pull to refresh on the match videos tab: reloads the last query from page 0 and resets the paging listener. */
class VideosRefreshListener(private val fragment: FenteToFragment, private val listener: ResettableState) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.videosViewModel.refresh(null)
        listener.resetState()
    }
}
