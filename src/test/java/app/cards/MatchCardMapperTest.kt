/*
 * Checks how MatchCardMapper turns feed matches and notification tags into cards. The helper goal
 * builds a second-half goal event for a team id, and card builds a booking event. The helper match
 * fixes a home side against team t8 at 2-1, minute 67, with penalty scores pens for home and pens
 * + 1 for away. Each test maps a list and compares card fields, grouped scorer lists, and featured
 * and button states.
 */
package app.cards

import app.bridge.model.FixtureItem.ButtonState
import app.bridge.model.FixtureItem.GoalEvent
import app.bridge.model.FixtureItem.PlayerEvents
import app.bridge.model.FixtureItem.RedCardEvent
import app.bridge.model.MatchPeriod
import app.bridge.model.MatchStatus
import com.cysanix.notification.tags.core.data.models.DeviceTag
import com.cysanix.opta.football.core.models.BookingDetails
import com.cysanix.opta.football.core.models.Event
import com.cysanix.opta.football.core.models.GoalDetails
import com.cysanix.opta.football.core.models.GoalDetailsType
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.core.models.Team
import java.time.Instant
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test

class MatchCardMapperTest {

    private val mateta = Player(known = "Mateta")
    private val eze = Player(firstName = "Eberechi", lastName = "Eze")

    /**
     * The minute label is the minute followed by an apostrophe, so 70 gives "70'", the same label
     * the expected events carry.
     */
    private fun goal(min: Int, team: String, player: Player?, type: GoalDetailsType = GoalDetailsType.GOAL) =
        Event("Second Half", "$min'", min, 0, team, "Goal", goalDetails = GoalDetails(player, type))

    private fun card(min: Int, team: String, player: Player?, type: String = "Red Card") =
        Event("Second Half", "$min'", min, 0, team, type, bookingDetails = BookingDetails(player))

    private fun match(id: Long, home: String, status: String, period: String?, events: List<Event> = emptyList(),
                      pens: Int? = null) = Match(
        id = "m$id", feedMatchId = id, date = "2025-03-08T15:00:00.000Z", competitionId = 8,
        homeTeam = Team(home, "Crystal Palace", "CRY", 2, penaltyScore = pens),
        awayTeam = Team("t8", "Chelsea", "CHE", 1, penaltyScore = pens?.plus(1)),
        competitionName = "Premier League", events = events, status = status, minute = 67, period = period, seasonId = 2024
    )

    @Test
    fun cardCarriesScoresPeriodStatusAndKickOff() {
        val cards = MatchCardMapper.toMatchCards(
            listOf(
                match(1, "t31", "live", "Second Half"),
                match(2, "t31", "result", "Penalty Shootout", pens = 3),
                match(3, "t31", "Postponed", "Something Else"),
                match(4, "t31", "postponed", null)
            ),
            emptyList()
        )
        val live = cards[0]
        // The card id is the feed match id as text, "1", not the match's own id "m1".
        assertEquals("1", live.id)
        assertEquals(MatchStatus.LIVE to MatchPeriod.H2, live.status to live.period)
        assertEquals("67'", live.minutes)
        // The kick-off is a UTC instant shown as local date-time in the JVM's default zone, so the
        // expected value is built the same way.
        assertEquals(Instant.parse("2025-03-08T15:00:00Z").atZone(ZoneId.systemDefault()).toLocalDateTime(), live.date)
        assertEquals(listOf("Crystal Palace", 2, "Chelsea", 1), listOf(live.homeName, live.homeScore, live.awayName, live.awayScore))
        assertEquals("Premier League", live.competitionName)
        // pens = 3 gives home 3 and away 3 + 1 = 4.
        assertEquals(3 to 4, cards[1].homePenaltyScore to cards[1].awayPenaltyScore)
        assertEquals(MatchStatus.RESULT to MatchPeriod.PENALTY, cards[1].status to cards[1].period)
        // Status and period names match exactly: anything else is an upcoming fixture without a period.
        assertEquals(MatchStatus.FIXTURE to null, cards[2].status to cards[2].period)
        // Lower-case "postponed" maps, while "Postponed" above fell back to a fixture.
        assertEquals(MatchStatus.POSTPONED, cards[3].status)
    }

    @Test
    fun scorersAreGroupedPerPlayerInMinuteOrderWithTheirRedCard() {
        val events = listOf(
            goal(70, "t31", mateta, GoalDetailsType.PENALTY),
            card(80, "t31", mateta),
            goal(12, "t31", mateta),
            goal(30, "t31", eze),
            goal(55, "t31", null, GoalDetailsType.OWN_GOAL),
            card(40, "t31", eze, type = "Yellow Card"),
            goal(60, "t8", Player(known = "Palmer")),
            card(88, "t8", Player(known = "Caicedo"))
        )
        val card = MatchCardMapper.toMatchCards(listOf(match(1, "t31", "result", "Full Time", events)), emptyList()).single()
        // Goal events read minute label, minute, own-goal flag and penalty flag: the 55th-minute
        // own goal sets the first flag and the 70th-minute penalty the second. A player's goals
        // come in minute order, 12 before 70, even though the input lists them the other way. A
        // null scorer is named Unknown, and a name is the known name when present, otherwise first
        // and last name.
        assertEquals(
            listOf(
                PlayerEvents("Mateta", RedCardEvent("80'", 80), listOf(GoalEvent("12'", 12, false, false), GoalEvent("70'", 70, false, true))),
                PlayerEvents("Eberechi Eze", null, listOf(GoalEvent("30'", 30, false, false))),
                PlayerEvents("Unknown", null, listOf(GoalEvent("55'", 55, true, false)))
            ),
            card.homeEvents
        )
        // A red card alone still lists the player; yellow cards are not shown.
        assertEquals(
            listOf(PlayerEvents("Palmer", null, listOf(GoalEvent("60'", 60, false, false))), PlayerEvents("Caicedo", RedCardEvent("88'", 88), emptyList())),
            card.awayEvents
        )
    }

    @Test
    fun firstCardIsFeaturedAndTheBellFollowsTheFixtureAlertForClubTeams() {
        val cards = MatchCardMapper.toMatchCards(
            listOf(match(1, "t31", "fixture", "PreMatch"), match(2, "t7137", "fixture", null), match(3, "t99", "fixture", null)),
            listOf(DeviceTag("f-opta-1", true), DeviceTag("f-opta-2", false), DeviceTag("f-opta-3", true))
        )
        // Only the first card of the list is featured.
        assertEquals(listOf(true, false, false), cards.map { it.featuredItem })
        // Each bell follows the tag carrying its feed match id: an enabled tag gives ENABLED and a
        // disabled one DISABLED. The t99 home side hides the bell even though its tag is enabled.
        assertEquals(listOf(ButtonState.ENABLED, ButtonState.DISABLED, ButtonState.HIDDEN), cards.map { it.notifierState })
        // Upcoming fixtures enable their button only when featured; live matches and results always.
        assertEquals(listOf(ButtonState.ENABLED, ButtonState.DISABLED, ButtonState.DISABLED), cards.map { it.buttonState })
        assertEquals(MatchPeriod.PRE_MATCH, cards[0].period)
    }
}
