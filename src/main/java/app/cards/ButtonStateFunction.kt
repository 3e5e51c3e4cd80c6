/*
 * Chooses a card's button state: enabled for result or live matches or whenever the flag is true,
 * else disabled.
 */
package app.cards

import app.bridge.model.FixtureItem
import app.bridge.model.MatchStatus

internal object ButtonStateFunction : (MatchStatus, Boolean) -> FixtureItem.ButtonState {
    override fun invoke(status: MatchStatus, notifierState: Boolean) =
        if (status == MatchStatus.RESULT || status == MatchStatus.LIVE || notifierState) FixtureItem.ButtonState.ENABLED else FixtureItem.ButtonState.DISABLED
}
