package app.cards

import com.cysanix.opta.football.core.models.Event
import com.cysanix.opta.football.core.models.Player

/**
 * Select the goal scorer from the goal [event].
 */
internal object GoalScorerSelector : (Event) -> Player? {
    /**
     * Gives null when the event has no goal details or no player.
     */
    override fun invoke(event: Event) = event.goalDetails?.player
}
