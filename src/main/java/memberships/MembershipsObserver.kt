/*
 * Handles each view state: it shows the refresh spinner while content is loading, then launches a
 * render job on the main thread.
 */
package memberships

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.isLoading

class MembershipsObserver(
    private val fragment: MembershipsFragment,
    private val adapter: MembershipsAdapter
) : (MembershipsViewModel.ViewState) -> Unit {

    override fun invoke(state: MembershipsViewModel.ViewState) {
        with(fragment) {
            binding.refreshLayout.isRefreshing = state.content.isLoading()

            lifecycleScope.launch(Dispatchers.Main) {
                RenderMembershipsJob(state, fragment, adapter).run()
            }
        }
    }
}
