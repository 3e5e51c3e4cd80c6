/*
 * Builds a swipe-refresh listener that calls loadAllData on the fragment's view model, then resets
 * the scroll listener's paging state.
 */
package home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import recyclerview.extras.ResettableState

/** Pull to refresh on the home screen: reloads everything and starts paging over from the first page. */
fun HomeRefreshListener(viewModel: HomeFragment, scrollListener: ResettableState) =
    SwipeRefreshLayout.OnRefreshListener {
        viewModel.viewModel.loadAllData()
        scrollListener.resetState()
    }
