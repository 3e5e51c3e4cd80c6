/*
 * Builds GarreMexViewModel for ViewModelProvider, passing straight through the match id, both
 * repositories, the two schedulers and the tracking broadcaster that it holds. Each call to create
 * makes a new instance, whose init starts its loads at once.
 */
package com.cysanix.opta.football.match.main.ui.master

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.opta.football.match.main.data.MatchRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler

class GarreMexViewModelFactory(
    private val matchId: String,
    private val matchRepository: MatchRepository,
    private val motmRepository: MotmRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster,
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always returns GarreMexViewModel; the unchecked cast fails at the
     * caller if another class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Named arguments keep each value matched to its parameter, which matters for the two
        // Scheduler values because they share a type.
        return GarreMexViewModel(
            matchId = matchId,
            matchRepository = matchRepository,
            motmRepository = motmRepository,
            ioScheduler = ioScheduler,
            uiScheduler = uiScheduler,
            trackingBroadcaster = trackingBroadcaster,
        ) as T
    }
}
