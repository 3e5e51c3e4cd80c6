/*
 * Unwraps a MatchResponse to the Match in its data.
 */
package app.article

import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.MatchResponse
import io.reactivex.functions.Function

/** Opta match responses to their payload (the match centre's fetch, beside ResponseMappers.commentaryEntries). */
object MatchResponseMappers {
    @JvmField
    val match = Function<MatchResponse, Match> { it.data }
}
