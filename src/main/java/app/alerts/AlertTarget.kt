/*
 * Result of Alert.type: a fixture or team id, or one of two non-id outcomes.
 */
package app.alerts

sealed class AlertTarget {
    object Ignored : AlertTarget()

    object Suppressed : AlertTarget()

    data class Fixture(val fixtureId: String) : AlertTarget()

    data class Team(val teamId: String) : AlertTarget()
}
