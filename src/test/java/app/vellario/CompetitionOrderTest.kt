/*
 * Checks that CompetitionIdComparator moves matches whose competition id is in the given list
 * ahead of the rest, keeping input order within each group.
 */
package app.vellario

import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Team
import org.junit.Assert.assertEquals
import org.junit.Test

/** Live scores put today's matches of the club's four competitions (Remote Config ids) first. */
class CompetitionOrderTest {
    @Test
    fun matchesOfTheClubsCompetitionsComeFirstOthersKeepTheirOrder() {
        fun match(id: Long, comp: Int) = Match("m$id", id, Team("t1", "A", null, null), Team("t2", "B", null, null), competitionId = comp, competitionName = null, status = "live", seasonId = null)
        val sorted = listOf(match(1, 5), match(2, 41), match(3, 99), match(4, 8))
            .sortedWith(VellaRioViewModel.CompetitionIdComparator(listOf("8", "114", "115", "41")))
        // Competitions 41 and 8 are listed, 5 and 99 are not. Matches 2 (41) and 4 (8) come first
        // in input order, even though 8 is earlier in the list, followed by 1 and 3.
        assertEquals(listOf(2L, 4L, 1L, 3L), sorted.map { it.feedMatchId })
    }
}
