package app.vellario

import emptystate.bind
import fixtures.FixturesAdapter
import home.EmptyStateUtils
import resource.isLoading
import resource.isSuccess
import app.util2.setVisible

internal class ScoresRenderer(private val fragment: VellaRioFragment, private val adapter: FixturesAdapter):
    (VellaRioViewModel.ViewState) -> Unit {

    override fun invoke(state: VellaRioViewModel.ViewState) {
        fragment.binding.loadingIndicator.setVisible(state.fixtures.isLoading(), false)
        val emptyState = fragment.binding.emptyState
        val isEmpty: Boolean = (state.fixtures.isSuccess() && state.fixtures?.data.isNullOrEmpty())
        emptyState.bind(
            image = EmptyStateUtils.showIfEmpty(
                container = emptyState,
                tag = "root",
                isEmpty = isEmpty,
                hasFilter = false,
                imageRes = uk.co.tallevel.fli.palace.R.drawable.ic_empty_match,
            ),
            title = uk.co.tallevel.fli.palace.R.string.live_scores_empty_state_title,
            description = uk.co.tallevel.fli.palace.R.string.live_scores_empty_state_description
        )
        adapter.submitList(state.fixtures?.data)
    }
}
