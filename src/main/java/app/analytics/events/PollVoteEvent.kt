package app.analytics.events

/**
 * A vote in a match poll (TrackerApi.trackMatch): the poll, the user's selection and the fixture.
 */
class PollVoteEvent(
    val pollType: String,
    val pollId: String,
    val pollOpeningDate: String,
    val pollClosingDate: String,
    val userSelectionId: String,
    val userSelectionDescription: String,
    val userSelectionPosition: Int,
    val fixtureId: String,
    val fixtureHomeTeamId: String,
    val fixtureHomeTeam: String,
    val fixtureAwayTeamId: String,
    val fixtureAwayTeam: String,
) : TrackingEvent
