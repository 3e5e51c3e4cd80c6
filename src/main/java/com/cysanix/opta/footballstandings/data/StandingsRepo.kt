/*
 * Fetches a competition's standings and flattens every group's teams, in group order, into one
 * list.
 */
package com.cysanix.opta.footballstandings.data

import com.cysanix.opta.footballstandings.models.StandingsTeam
import io.reactivex.Single

class StandingsRepo(private val service: StandingsService) {

    fun getTeams(competitionId: String, season: String? = null): Single<List<StandingsTeam>> {
        return service.standings(competitionId, season)
                .map<List<StandingsTeam>> {
                    val list = mutableListOf<StandingsTeam>()

                    it.data.groups.forEach { group ->
                        list.addAll(group.teams)
                    }

                    list
                }
                .singleOrError()
    }
}
