/*
 * Holds a fixed, ordered list of four match status strings, read as given.
 */
package app.events

object MatchStatuses {
    val statuses = listOf(
        "fixture",
        "live",
        "postponed",
        "abandoned",
    )
}
