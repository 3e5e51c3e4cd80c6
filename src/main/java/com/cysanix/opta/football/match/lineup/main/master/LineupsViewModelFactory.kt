/*
 * Passes its stored repository and schedulers into a new LineupsViewModel on every create call;
 * modelClass is never consulted.
 */
package com.cysanix.opta.football.match.lineup.main.master

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import io.reactivex.Scheduler

/**
 * Builds the LineupsViewModel for whatever class is asked for, over the given repository; the
 * lineups are worked out on computation and published on main.
 */
class LineupsViewModelFactory(
    private val repository: LineupsRepository,
    private val computation: Scheduler,
    private val main: Scheduler
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so asking for another ViewModel class fails with ClassCastException
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LineupsViewModel(repository, computation, main) as T
}
