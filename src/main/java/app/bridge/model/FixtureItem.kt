/*
 * Holds one match as immutable display data: status and period, date, live minutes, scores with
 * separate penalty scores, and per-side player events. The nested types group each player's goals
 * and optional red card under the player's name.
 */
package app.bridge.model

import java.time.LocalDateTime

/**
 * Scores, period, date and minutes are nullable. buttonState must be passed in, while
 * notifierState defaults to DISABLED.
 */
data class FixtureItem(
    val id: String,
    val status: MatchStatus,
    val period: MatchPeriod?,
    val date: LocalDateTime?,
    val minutes: String?,
    val homeName: String,
    val homeScore: Int?,
    val homePenaltyScore: Int?,
    val homeCrestUrl: String? = null,
    val homeEvents: List<PlayerEvents>,
    val awayName: String,
    val awayScore: Int?,
    val awayPenaltyScore: Int?,
    val awayCrestUrl: String? = null,
    val awayEvents: List<PlayerEvents>,
    val competitionName: String,
    val buttonState: ButtonState,
    val notifierState: ButtonState = ButtonState.DISABLED,
    val showBackground: Boolean = true,
    val featuredItem: Boolean = false,
    val broadcaster: BroadcasterItem? = null
) {
    data class GoalEvent(
        val time: String,
        val minute: Int?,
        val ownGoal: Boolean,
        val penalty: Boolean
    )

    data class RedCardEvent(
        val time: String,
        val minute: Int?
    )

    /**
     * A player has at most one red card, but goals is a list that may be empty.
     */
    data class PlayerEvents(
        val name: String,
        val redCard: RedCardEvent?,
        val goals: List<GoalEvent>
    )

    enum class ButtonState {
        ENABLED, DISABLED, HIDDEN
    }
}
