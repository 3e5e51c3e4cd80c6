/*
 * Turns football matches into fixture cards. toMatchCards turns each match into a fixture
 * reference, looks the references up against the alert tags, and keeps the keys flagged true as
 * notifier state. It then builds one card per match, in list order, through the
 * Match.buildMatchCard extension. That extension converts the raw status and period strings to
 * enums and assembles per-team goal and red-card summaries. The list position and status pass
 * through pluggable functions that decide whether a card is featured and what its button state is.
 */
package app.cards

import app.alerts.Alert
import app.bridge.model.FixtureItem
import app.bridge.model.MatchPeriod
import app.bridge.model.MatchStatus
import app.fixture.ticketStateFor
import app.fixture.toMatchRef
import com.cysanix.opta.football.core.models.GoalDetailsType
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Team
import fixture.tags.FixtureInfo
import profileui.toTagMap
import kotlin.collections.groupBy as groupByKey
import dates.DateUtils

object MatchCardMapper {
    /** The mapper itself, for callers that pass the match as the first argument (home's current fixture). */
    val instance get() = this

    /**
     * The JVM name is needed because the extension below compiles to the same signature: the Match
     * receiver becomes the first parameter. This overload only forwards to it.
     */
    @JvmName("buildMatchCardOf")
    fun buildMatchCard(
        match: Match,
        isFeatured: Boolean,
        showBackground: Boolean,
        getButtonState: (MatchStatus, Boolean) -> FixtureItem.ButtonState,
        notifierState: FixtureItem.ButtonState
    ): FixtureItem = match.buildMatchCard(isFeatured, showBackground, getButtonState, notifierState)

    /**
     * Defaults give the first match the featured slot, and buttons follow ButtonStateFunction.
     */
    fun toMatchCards(
        matches: List<Match>,
        tags: List<Alert>,
        showBackground: Boolean = true,
        getFeaturedItemState : (Int, MatchStatus) -> Boolean = KickOffStateFunction,
        getButtonState: (MatchStatus, Boolean) -> FixtureItem.ButtonState = ButtonStateFunction
    ): List<FixtureItem> {

        // The references keep the order of matches, so the tag lookup lines up with the input
        // list.
        val matchRefs: List<FixtureInfo> = matches.map { it.toMatchRef() }
        val tagMap = tags.toTagMap(matchRefs)
        // Only keys whose tag flag is true count as notified, and every match's ticket state is
        // checked against this one list.
        val notifierState = tagMap.filter { it.value }.keys.toList()


        // The index comes from the input order, so callers must sort matches first. With the
        // default, three matches give featured flags true, false, false.
        return matches.mapIndexed { index, match ->
            val ticket = match.ticketStateFor(notifierState)
            match.buildMatchCard(
                isFeatured = getFeaturedItemState(index, match.status.toMatchStatus()),
                showBackground = showBackground,
                getButtonState = getButtonState,
                notifierState = ticket
            )
        }
    }

    fun Match.buildMatchCard(
        isFeatured: Boolean,
        showBackground: Boolean,
        getButtonState: (MatchStatus, Boolean) -> FixtureItem.ButtonState,
        notifierState: FixtureItem.ButtonState
    ): FixtureItem {
        val convertedStatus = status.toMatchStatus()
        val homePlayerEvents = this.buildPlayerEvents(homeTeam)
        val awayPlayerEvents = this.buildPlayerEvents(awayTeam)
        // The featured flag, not the ticket state, is what goes to the button function. For
        // example, an upcoming fixture at index 0 gets ENABLED, at index 1 it gets DISABLED, and a
        // live match is ENABLED at any index.
        val buttonTile = getButtonState(convertedStatus, isFeatured)

        // A minute of 67 becomes "67'", and a null minute leaves the live time null. A null
        // competition name becomes an empty string.
        return FixtureItem(
            uuid = feedMatchId.toString(),
            status = convertedStatus,
            period = period.matchPeriod(),
            time = DateUtils.parseDate(date),
            liveTime = minute?.let { "$it'" },
            homeTeamName = homeTeam.name,
            homeTeamScore = homeTeam.score,
            homeTeamPenaltyScore = homeTeam.penaltyScore,
            homeTeamImageUrl = homeTeam.imageUrls?.default,
            homeTeamPlayerEvents = homePlayerEvents,
            awayTeamName = awayTeam.name,
            awayTeamScore = awayTeam.score,
            awayTeamPenaltyScore = awayTeam.penaltyScore,
            awayTeamImageUrl = awayTeam.imageUrls?.default,
            awayTeamPlayerEvents = awayPlayerEvents,
            competitionName = competitionName.orEmpty(),
            buttonTile = buttonTile,
            notifierTile = notifierState,
            showBackground = showBackground,
            featured = isFeatured
        )
    }

    /**
     * Builds one summary per player for the given team, keeping only that team's goals and
     * red-card bookings. A null events list gives an empty result.
     */
    private fun Match.buildPlayerEvents(team: Team): List<FixtureItem.PlayerEvents> {
        // Sorting comes before groupBy, which keeps first-seen key order and element order, so
        // each scorer's goals stay in minute order and scorers follow their earliest goal.
        val goals = events
            ?.filter { event ->
                event.goalDetails != null && event.teamId == team.id
            }
            ?.sortedWith(GoalEventComparator())
            ?.groupByKey(GoalScorerSelector)
            .orEmpty()

        // Only bookings typed exactly "Red Card" are kept. Other booking types are dropped.
        val cards= events
            ?.filter { event ->
                event.bookingDetails != null && event.type == "Red Card" && event.teamId == team.id
            }
            ?.sortedWith(BookingEventComparator())
            ?.groupByKey(BookingPlayerSelector)
            .orEmpty()

        // Joins the goal and card maps and regroups them by player, so a scorer who was also sent
        // off gets one entry. Its goals come first, then the card. Players with only a red card
        // come after all scorers.
        return (goals.asSequence() + cards.asSequence()).groupBy({ it.key }, { it.value })
            .mapValues { it.value.flatten() }
            .mapNotNull { (player, events) ->
                val goalScorerEvents: MutableList<FixtureItem.GoalEvent> = mutableListOf()
                // If a player has more than one red-card event, the latest by minute is the one
                // kept.
                var redCardEvent: FixtureItem.RedCardEvent? = null
                events.forEach { event ->
                    if (event.goalDetails != null) {
                        // An own goal and a penalty are told apart only by the goal details type.
                        // Any other type sets both flags false.
                        val isOwnGoal = event.goalDetails?.type == GoalDetailsType.OWN_GOAL
                        val isPenalty = event.goalDetails?.type == GoalDetailsType.PENALTY
                        val goalEvent = FixtureItem.GoalEvent(event.time, event.minute, isOwnGoal, isPenalty)
                        goalScorerEvents.add(goalEvent)
                    }
                    if (event.bookingDetails != null && event.type == "Red Card") {
                        redCardEvent = FixtureItem.RedCardEvent(event.time, event.minute)
                    }
                }
                // A known name is used as is. Otherwise first and last name are joined and
                // trimmed, so "Ana" with no last name gives "Ana". An empty result, such as from a
                // null player or an empty known name, becomes "Unknown".
                return@mapNotNull FixtureItem.PlayerEvents(
                    name = (player?.known ?: "${player?.firstName.orEmpty()} ${player?.lastName.orEmpty()}"
                        .trim())
                        .ifEmpty { "Unknown" },
                    redCard = redCardEvent,
                    goals = goalScorerEvents
                )
            }
    }

    /**
     * Matching is exact and case-sensitive. A null or unlisted period string gives a null period.
     */
    private fun String?.matchPeriod(): MatchPeriod? = when (this) {
        "PreMatch" -> MatchPeriod.PRE_MATCH
        "First Half" -> MatchPeriod.H1
        "Half Time" -> MatchPeriod.HT
        "Second Half" -> MatchPeriod.H2
        "Full Time" -> MatchPeriod.FT
        "Extra Time" -> MatchPeriod.ET
        "Extra First Half" -> MatchPeriod.EXTRA_H1
        "Extra Half Time" -> MatchPeriod.EXTRA_HT
        "Extra Second Half" -> MatchPeriod.EXTRA_H2
        "Penalty Shootout" -> MatchPeriod.PENALTY
        "PostMatch" -> MatchPeriod.POST_MATCH
        "Postponed" -> MatchPeriod.POSTPONED
        "Abandoned" -> MatchPeriod.ABANDONED
        "Cancelled" -> MatchPeriod.CANCELLED
        else -> null
    }

    // Any status not listed here is treated as an upcoming fixture.
    private fun String.toMatchStatus(): MatchStatus = when (this) {
        "abandoned" -> MatchStatus.ABANDONED
        "result" -> MatchStatus.RESULT
        "live" -> MatchStatus.LIVE
        "postponed" -> MatchStatus.POSTPONED
        else -> MatchStatus.FIXTURE
    }

}

/** FixtureItem under the names the mapper gives its fields (uuid = id, time = date, liveTime = minutes, the teams'). */
private fun FixtureItem(
    uuid: String, status: MatchStatus, period: MatchPeriod?, time: java.time.LocalDateTime?, liveTime: String?,
    homeTeamName: String, homeTeamScore: Int?, homeTeamPenaltyScore: Int?, homeTeamImageUrl: String?,
    homeTeamPlayerEvents: List<FixtureItem.PlayerEvents>,
    awayTeamName: String, awayTeamScore: Int?, awayTeamPenaltyScore: Int?, awayTeamImageUrl: String?,
    awayTeamPlayerEvents: List<FixtureItem.PlayerEvents>,
    competitionName: String, buttonTile: FixtureItem.ButtonState, notifierTile: FixtureItem.ButtonState,
    showBackground: Boolean, featured: Boolean
) = FixtureItem(
    uuid, status, period, time, liveTime, homeTeamName, homeTeamScore, homeTeamPenaltyScore, homeTeamImageUrl,
    homeTeamPlayerEvents, awayTeamName, awayTeamScore, awayTeamPenaltyScore, awayTeamImageUrl, awayTeamPlayerEvents,
    competitionName, buttonTile, notifierTile, showBackground, featured
)
