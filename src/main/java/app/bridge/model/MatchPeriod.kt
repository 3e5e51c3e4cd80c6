/*
 * Match phases in play order, PRE_MATCH to POST_MATCH, then three stopped-match states.
 */
package app.bridge.model

enum class MatchPeriod {
    PRE_MATCH,
    H1, HT, H2, ET, EXTRA_H1, EXTRA_HT, EXTRA_H2, FT, PENALTY,
    POST_MATCH,
    ABANDONED, POSTPONED, CANCELLED,
}
