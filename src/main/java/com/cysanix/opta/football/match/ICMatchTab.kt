/*
 * Lists tabs a caller can pass to `ICMatch.getMatch`.
 */
package com.cysanix.opta.football.match

enum class ICMatchTab {
    EVENTS,
    MOTM,
    COMMENTARY,
    LINEUPS,
    STATS
}
