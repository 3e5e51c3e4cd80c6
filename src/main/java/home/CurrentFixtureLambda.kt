/*
 * Builds at most one fixture card from the first match in a response, gated on a current match
 * date, with ticket state derived from the alerts that apply to that match.
 */
package home

import app.cards.MatchCardMapper
import com.cysanix.opta.football.core.models.MatchesResponse
import dates.DateUtils
import app.fixture.ticketStateFor
import app.fixture.toMatchRef
import app.bridge.model.FixtureItem
import app.bridge.model.MatchStatus
import profileui.toTagMap
import app.alerts.Alert

class CurrentFixtureLambda(
    private val response: MatchesResponse,
    private val tags: List<Alert>
) {
    fun invokeSuspend(): FixtureItem? {
        // Only the first match is used, and an empty list yields no card.
        val match = response.data.firstOrNull() ?: return null
        
        // No card unless the match date parses and is current
        match.date
            ?.let { DateUtils.parseDate(it) }
            ?.takeIf { DateUtils.isCurrent(it) }
            ?: return null
            
        val tagMap = tags.toTagMap(
            listOfNotNull(match.toMatchRef())
        )
        
        // Keeps only the entries whose value is true, so entries mapped to false play no part in
        // the ticket state.
        val filteredTags = tagMap.filter { it.value }.keys.toList()
        val ticketState = match.ticketStateFor(filteredTags)
        
        return MatchCardMapper.instance.buildMatchCard(
            match,
            true,
            false,
            CurrentFixtureStateMapper,
            ticketState
        )
    }

    /**
     * Every status and streaming flag maps to an enabled button.
     */
    object CurrentFixtureStateMapper : (MatchStatus, Boolean) -> FixtureItem.ButtonState {
        override fun invoke(status: MatchStatus, canStream: Boolean) = FixtureItem.ButtonState.ENABLED
    }
}
