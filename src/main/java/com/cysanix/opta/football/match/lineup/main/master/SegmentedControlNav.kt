/*
 * A two-value selector held in LineupsViewModel's nav LiveData, where null counts as away.
 */
package com.cysanix.opta.football.match.lineup.main.master

/**
 * The side the lineup screens show, picked with the home and away buttons.
 */
enum class SegmentedControlNav {
    HOME,
    AWAY
}
