/*
 * A five-state match status, coarser than MatchPeriod's per-phase values.
 */
package app.bridge.model

enum class MatchStatus { FIXTURE, LIVE, RESULT, POSTPONED, ABANDONED }
