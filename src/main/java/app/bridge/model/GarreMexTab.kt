/*
 * Defines a fixed set of match-centre tabs, each pairing a string resource id with a plain title
 * string. NewsTab and PollsTab carry a BridgeConfig, so they are data classes. The other tabs are
 * singleton objects.
 */
package app.bridge.model

import androidx.annotation.StringRes
import uk.co.tallevel.fli.palace.R

sealed class GarreMexTab(
    @StringRes val titleResId: Int,
    val title: String
) {
    data class NewsTab(val config: BridgeConfig) : GarreMexTab(R.string.tab_match_centre_news, "Match - News")
    object VideosTab : GarreMexTab(R.string.tab_match_centre_videos, "Match - Videos")
    object EventsTab : GarreMexTab(R.string.tab_match_centre_events, "Match - Events")
    object CommentaryTab : GarreMexTab(R.string.tab_match_centre_commentary, "Match - Commentary")
    object LineupsTab : GarreMexTab(R.string.tab_match_centre_lineups, "Match - Lineups")
    object StatsTab : GarreMexTab(R.string.tab_match_centre_stats, "Match - Stats")
    data class PollsTab(val config: BridgeConfig) : GarreMexTab(R.string.tab_match_centre_polls, "Match - Vote")
}
