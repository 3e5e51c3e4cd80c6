/*
 * Creates the lineups fragment for a match and supplies a view model factory with the RxJava
 * computation and Android main-thread schedulers. getLineups must run before
 * Injection.provideLineupsViewModelFactory, since the factory reads the lateinit repository.
 */
package com.cysanix.opta.football.match.lineup

import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import com.cysanix.opta.football.match.lineup.main.master.LineupsFragment
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModelFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

object ICLineups {
    lateinit var lineupsRepository: LineupsRepository

    fun getLineups(match: Match): LineupsFragment {
        // Replaced on every call, so the factory always uses the last match passed in.
        lineupsRepository = LineupsRepository(match)
        return LineupsFragment.newInstance()
    }

    object Injection {
        fun provideLineupsViewModelFactory(): LineupsViewModelFactory =
                LineupsViewModelFactory(lineupsRepository,
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread()
                )
    }
}
