/*
 * Names the three pages a team screen can open on first.
 */
package app.matches.team

enum class MatchesTab {
    FIXTURES, RESULTS, TABLES
}
