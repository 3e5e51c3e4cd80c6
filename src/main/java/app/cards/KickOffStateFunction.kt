/*
 * Marks only list position zero as featured; the match status is ignored.
 */
package app.cards

import app.bridge.model.MatchStatus

internal object KickOffStateFunction : (Int, MatchStatus) -> Boolean {
    override fun invoke(index: Int, MatchStatus: MatchStatus) = index == 0
}
