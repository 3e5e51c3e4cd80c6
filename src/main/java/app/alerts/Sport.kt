/*
 * Each sport carries prefixes for fixture and team tag names. Alert.type strips these prefixes to
 * recover ids.
 */
package app.alerts

enum class Sport(internal val fixtureKey: String, internal val teamKey: String) {
    CRICKET("c-opta-", "c-subscribed-opta-"),
    FOOTBALL("f-opta-", "f-subscribed-opta-"),
    RUGBY_OPTA("ru-opta-", "ru-subscribed-opta-"),
    RUGBY_ELLIPSE("ru-rugbyviz-", "ru-subscribed-rugbyviz-");

    /**
     * FOOTBALL.buildFixtureTagName("42") gives "f-opta-42".
     */
    fun buildFixtureTagName(fixtureId: String): String =
        fixtureKey + fixtureId

    fun buildTeamTagName(teamId: String): String =
        teamKey + teamId

    companion object
}
