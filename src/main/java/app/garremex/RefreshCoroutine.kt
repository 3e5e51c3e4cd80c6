/*
 * Merges a polled payload into the existing state and restarts polling when the match status
 * changes. Fixture, match and commentary are replaced, other state fields are kept, and a null
 * existing fixture stays null.
 */
package app.garremex

import resource.transformData

public class RefreshCoroutine(
    private val viewModel: GarreMexViewModel2
) {
    public suspend fun run(state: GarreMexViewModel.DataPayload): Unit {
        val requireState = viewModel.requireState()
        val existingMatchStatus: String? = requireState.match?.status
        val incomingMatchStatus: String? = state.match?.status
        // Null counts as a status, so a change from LIVE to null counts as a change.
        val hasStatusChanged: Boolean = existingMatchStatus != incomingMatchStatus
        viewModel.mutableState.setValue(requireState.copy(fixtureItem = requireState.fixtureItem?.let { oldFixture ->
                oldFixture.transformData { state.fixtureItem } }, match = state.match, matchCommentary =
                state.matchCommentary))
        if (hasStatusChanged) {
            val pollingInterval = viewModel.pollingIntervalFor(status = state.match?.status)
            viewModel.startPolling(timesPerMinute = pollingInterval, immediate = false)
        }
        }
}
