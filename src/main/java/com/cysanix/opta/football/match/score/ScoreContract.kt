/*
 * Defines the contract between the score view and its presenter. The presenter receives a match
 * through onMatchSet and pushes formatted pieces back through the View setters. The two enums hold
 * the raw status and period strings that the presenter compares against the match fields to choose
 * a time label.
 */
package com.cysanix.opta.football.match.score

import com.cysanix.opta.football.core.models.Match

import java.util.Date

interface ScoreContract {
    interface View {
        fun setAwayTeam(url: String?, name: String?, score: Int?)
        fun overrideStyleIfApplicable(teamId: String?, isHomeTeam: Boolean)
        fun setCompetition(competition: String)
        fun setDate(date: String)
        fun setHomeTeam(url: String?, name: String?, score: Int?)
        /**
         * The presenter calls this only while the status is live, and passes 0 when the match
         * minute is null.
         */
        fun setProgress(minutesPlayed: Int)
        fun setTime(time: String)
    }

    interface Presenter {
        fun getAppropriateTimeString(
            status: String?,
            period: String?,
            minute: Int?,
            kickoff: Date?,
            homePenaltyScore: Int?,
            awayPenaltyScore: Int?
        ): String

        fun getFTString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String
        fun getPenaltiesString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String
        fun handleProgress(status: String?, minutesPlayed: Int?)
        fun isGameOngoing(status: String?, period: String?): Boolean
        fun onMatchSet(match: Match?)
    }

    /**
     * The presenter compares these with exact string equality, so an incoming status with
     * different case or spelling matches no status branch.
     */
    enum class MatchStatus(val status: String) {
        FIXTURE("fixture"),
        RESULT("result"),
        LIVE("live")
    }

    /**
     * H1, H2, EXTRAH1 and EXTRAH2 count as running play and show the minute. HT, ET and EXTRAHT
     * show fixed labels, and only while the status is live. FT shows the full-time text whatever
     * the status is.
     */
    enum class MatchPeriod(val period: String) {
        PREMATCH("PreMatch"),
        H1("First Half"),
        HT("Half Time"),
        H2("Second Half"),
        ET("Extra Time"),
        EXTRAH1("Extra First Half"),
        EXTRAHT("Extra Half Time"),
        EXTRAH2("Extra Second Half"),
        FT("Full Time"),
        PENALTY("Penalty Shootout"),
        POSTMATCH("PostMatch"),
        ABANDONED("Abandoned"),
        POSTPONED("Postponed")
    }
}
