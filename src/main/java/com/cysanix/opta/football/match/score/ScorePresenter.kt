/*
 * Turns a Match into display values and pushes them into ScoreContract.View. onMatchSet is the
 * entry point: it fills both team rows, the date and the competition, then picks one time label
 * through getAppropriateTimeString. It then shows progress for live matches and finally asks the
 * view to restyle each team name. The presenter holds only the view reference, so the match data
 * flows through as call arguments and nothing is cached between calls.
 */
package com.cysanix.opta.football.match.score

import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.score.ScoreContract.MatchPeriod
import com.cysanix.opta.football.match.score.ScoreContract.MatchStatus
import dates.DateUtils

import java.util.Date

class ScorePresenter(val view: ScoreContract.View) : ScoreContract.Presenter {

    override fun getAppropriateTimeString(
        status: String?,
        period: String?,
        minute: Int?,
        kickoff: Date?,
        homePenaltyScore: Int?,
        awayPenaltyScore: Int?
    ): String {
        // The first true branch wins, so order decides overlaps. For example, live with "Half
        // Time" is not running play and gives "HT". Live with a null period counts as ongoing, so
        // minute 45 gives "45'". Live with "Full Time" skips the live labels and reaches the
        // full-time branch.
        return when {
            // A fixture is checked first, so its period is ignored; a null kickoff gives an empty
            // string.
            status == MatchStatus.FIXTURE.status -> kickoff?.let { DateUtils.format(kickoff, "HH:mm") } ?: ""
            // A null minute still yields the apostrophe on its own.
            isGameOngoing(status, period) -> "${minute?.toString() ?: ""}'"
            status == MatchStatus.LIVE.status && period == MatchPeriod.HT.period -> "HT"
            status == MatchStatus.LIVE.status && period == MatchPeriod.ET.period -> "ET"
            status == MatchStatus.LIVE.status && period == MatchPeriod.EXTRAHT.period -> "EHT"
            status == MatchStatus.LIVE.status && period == MatchPeriod.PENALTY.period -> getPenaltiesString(homePenaltyScore, awayPenaltyScore)
            // A result status or a Full Time period lands here; for example, penalty scores 4 and
            // 3 give "4 PEN 3".
            status == MatchStatus.RESULT.status || period == MatchPeriod.FT.period -> getFTString(homePenaltyScore, awayPenaltyScore)
            // Reached only when the status is neither fixture nor result and no live label
            // applied.
            period == MatchPeriod.POSTPONED.period -> "POSTP"
            period == MatchPeriod.ABANDONED.period -> "ABAND"
            else -> ""
        }
    }

    override fun getFTString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String {
        // Both penalty scores must be present; if either is null, the plain "FT" text is used. The
        // penalties method differs only in its fallback.
        return if (homePenaltyScore != null && awayPenaltyScore != null) {
            "$homePenaltyScore PEN $awayPenaltyScore"
        } else {
            "FT"
        }
    }

    override fun getPenaltiesString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String {
        return if (homePenaltyScore != null && awayPenaltyScore != null) {
            "$homePenaltyScore PEN $awayPenaltyScore"
        } else {
            "PEN"
        }
    }

    /**
     * Any status other than live leaves the progress bar untouched; this method never hides it.
     */
    override fun handleProgress(status: String?, minutesPlayed: Int?) {
        if (status == MatchStatus.LIVE.status) view.setProgress(minutesPlayed ?: 0)
    }

    /**
     * With a null period only the status decides, so a live match of unknown period counts as
     * ongoing. A non-null period must be one of the four running-play periods.
     */
    override fun isGameOngoing(status: String?, period: String?): Boolean {
        return period?.let {
            status == MatchStatus.LIVE.status && (it == MatchPeriod.H1.period
                    || it == MatchPeriod.H2.period
                    || it == MatchPeriod.EXTRAH1.period
                    || it == MatchPeriod.EXTRAH2.period)
        } ?: (status == MatchStatus.LIVE.status)
    }

    /**
     * A null match makes every argument null: the texts go empty, the time label falls to the
     * empty else branch, no progress is set, and both style overrides get a null id.
     */
    override fun onMatchSet(match: Match?) {
        view.setHomeTeam(match?.homeTeam?.imageUrls?.default, match?.homeTeam?.name, match?.homeTeam?.score)
        view.setAwayTeam(match?.awayTeam?.imageUrls?.default, match?.awayTeam?.name, match?.awayTeam?.score)
        view.setDate(match?.kickoff?.let { DateUtils.format(it, "EEE d/M") } ?: "")
        view.setCompetition(match?.competition?.fullName ?: "")
        view.setTime(getAppropriateTimeString(match?.status, match?.period, match?.minute, match?.kickoff, match?.homeTeam?.penaltyScore, match?.awayTeam?.penaltyScore))
        handleProgress(match?.status, match?.minute)
        view.overrideStyleIfApplicable(match?.homeTeam?.id, isHomeTeam = true)
        view.overrideStyleIfApplicable(match?.awayTeam?.id, isHomeTeam = false)
    }

}
