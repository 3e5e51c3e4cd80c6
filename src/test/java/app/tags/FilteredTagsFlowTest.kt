/*
 * Checks that tag names built for a fixture or a team parse back into their targets, and that
 * FilteredTagsFlow filters each emitted list independently of the others.
 */
package app.tags

import app.alerts.Alert
import app.alerts.AlertTarget
import app.alerts.Sport
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FilteredTagsFlowTest {
    /**
     * The smallest Alert: only the name varies, so only names decide the filtering.
     */
    private class Tag(override val name: String) : Alert {
        override val expiry: String? = null
        override val value: Any? = true
    }

    @Test
    fun alertTagsAreTheKnownSportAlertsOnly() {
        val fixture = Tag(Sport.FOOTBALL.buildFixtureTagName("123"))
        val team = Tag(Sport.CRICKET.buildTeamTagName("7"))
        val goal = Tag("goalAlert")
        val other = Tag("marketing")
        assertEquals(AlertTarget.Fixture("123"), fixture.type)
        assertEquals(AlertTarget.Team("7"), team.type)
        assertEquals(AlertTarget.Ignored, other.type)

        val lists = runBlocking {
            FilteredTagsFlow(flowOf(listOf(fixture, goal, team, other), listOf(other))).toList()
        }
        // The first list keeps only goalAlert, dropping fixture, team and marketing; the second,
        // only marketing, becomes empty.
        assertEquals(listOf(listOf<Alert>(goal), emptyList()), lists)
    }
}
