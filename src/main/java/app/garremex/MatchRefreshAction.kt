/*
 * On each call, restarts the view model's data collection for the fragment's match id and passes
 * every emitted payload to refresh.
 */
package app.garremex

import app.events.CoroutineErrors
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MatchRefreshAction(private val fragment: GarreMexFragment2) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        fragment.viewModel.apply {
            val id = fragment.matchId
            // Cancelling the previous job first leaves a single collector, so stale payloads stop
            // reaching refresh.
            initialLoadJob?.cancel()
            initialLoadJob = getDataPayload(id)
                .flowOn(coroutineDispatchers.main + CoroutineErrors.exceptionHandler)
                .onEach { refresh(it) }
                .launchIn(viewModelScope)
        }
    }
}
