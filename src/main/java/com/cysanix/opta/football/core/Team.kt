/*
 * Looks up the club's sides by feed team id; all four entries carry the same colour value.
 */
package com.cysanix.opta.football.core

/**
 * The club's own sides by their Opta team id (the ids the app's team pickers use), with the club
 * colour as ARGB. Any other team id is unknown here, and callers fall back to their default colours.
 */
enum class Team(val id: String, val primaryColor: Int?) {
    MEN("t31", 0xFF1B458F.toInt()),
    U23("t7137", 0xFF1B458F.toInt()),
    U18("t7142", 0xFF1B458F.toInt()),
    WOMEN("t9739", 0xFF1B458F.toInt());

    companion object {
        /**
         * Linear scan in declaration order with exact string comparison, so an id differing in
         * case or whitespace gives null.
         */
        fun fromId(id: String): Team? = values().firstOrNull { it.id == id }
    }
}
