/*
 * Renders a view state into the fragment as a plain function object. The loading indicator follows
 * the fixtures resource's loading flag, the empty state is bound and toggled, and the adapter gets
 * the fixture list.
 */
package app.vellario

import app.notify.bindIconLabelCaption
import fixtures.FixturesAdapter
import resource.isLoading
import resource.isSuccess
import app.util2.setVisible

internal class ScoresRenderer(private val fragment: VellaRioFragment, private val adapter: FixturesAdapter):
    (VellaRioViewModel.ViewState) -> Unit {

    override fun invoke(state: VellaRioViewModel.ViewState) {
        fragment.binding.loadingIndicator.setVisible(state.fixtures.isLoading(), false)
        val emptyState = fragment.binding.emptyState
        // Only a successful load with null or empty data counts as empty. A loading or failed
        // state keeps the empty view hidden even without data.
        val isEmpty: Boolean = (state.fixtures.isSuccess() && state.fixtures?.data.isNullOrEmpty())
        emptyState.root.setVisible(isEmpty, false)
        emptyState.bindIconLabelCaption(
            iconRes = uk.co.tallevel.fli.palace.R.drawable.ic_empty_match,
            labelRes = uk.co.tallevel.fli.palace.R.string.live_scores_empty_state_title,
            captionRes = uk.co.tallevel.fli.palace.R.string.live_scores_empty_state_description
        )
        // A null resource or null data is passed straight to submitList.
        adapter.submitList(state.fixtures?.data)
    }
}
