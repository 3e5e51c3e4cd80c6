/*
 * Declares suspending lookups of Broadcaster lists, for a single fixture id on one date, or for
 * many ids across a date range.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

import java.time.LocalDate

interface BroadcastersDataSource {
    suspend fun getBroadcastersForFixture(fixtureId: String, date: LocalDate): List<Broadcaster>
    /**
     * The batch variant returns one map from String keys to broadcaster lists instead of a flat
     * list.
     */
    suspend fun getBroadcastersForFixtures(
        fixtureIds: List<String>,
        startDate: LocalDate,
        endDate: LocalDate
    ): Map<String, List<Broadcaster>>
}
