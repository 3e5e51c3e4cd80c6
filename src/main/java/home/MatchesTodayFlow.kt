/*
 * Fetches today's matches for the view model's team once, suspends via await until the response
 * arrives, and emits it to the collector.
 */
package home

import com.cysanix.opta.football.core.models.MatchesResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.await

class MatchesTodayFlow(private val viewModel: HomeViewModel) {
    
    suspend fun invokeSuspend(collector: FlowCollector<MatchesResponse>) {
        // Requests fixture, live and result statuses, passing 1 for videoLinkedOnly.
        val response = viewModel.fixturesRepo.getMatchesToday(
            teamId = viewModel.teamId,
            statuses = listOf("fixture", "live", "result"),
            videoLinkedOnly = 1
        ).await()
        
        collector.emit(response)
    }
}
