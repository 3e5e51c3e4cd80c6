/*
 * Runs after a vote succeeds: it finds the voted-for player in the view model's poll, broadcasts a
 * vote analytics event built from poll, match and team fields, then clears loading and publishes
 * the selected player id. It reads motmPoll and matchId, so both lateinit properties must be set
 * before accept runs; the NonBlankText argument is not used.
 */
package motm.poll

import app.analytics.events.PollVoteEvent as MotmVoteEvent
import app.zenralor.NonBlankText
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class PlayerTrackingConsumer(
    private val viewModel: MotmPollViewModel,
    private val playerId: Int
) : Consumer<NonBlankText> {

    override fun accept(t: NonBlankText) {
        // first throws NoSuchElementException when no poll option has this playerId.
        viewModel.motmPoll.options.first { it.id == playerId }.let {
            // The percentage is the player's share of all votes, for example 3 of 12 votes gives
            // 25. Missing teams are sent as empty strings.
            viewModel.tracker.broadcast(
                MotmVoteEvent(
                    viewModel.motmPoll.pollType,
                    viewModel.motmPoll.pollId,
                    format(viewModel.motmPoll.closeDate),
                    format(viewModel.motmPoll.openDate),
                    playerId.toString(),
                    "${it.firstName} ${it.lastName}",
                    viewModel.calculatePercentage(it.number, viewModel.motmPoll.voteCount),
                    viewModel.matchId,
                    viewModel.motmPoll.homeTeam?.id ?: "",
                    viewModel.motmPoll.homeTeam?.name ?: "",
                    viewModel.motmPoll.awayTeam?.id ?: "",
                    viewModel.motmPoll.awayTeam?.name ?: ""
                )
            )

            // Loading is cleared only after the event is broadcast.
            viewModel.loading.value = false
            viewModel.selectedPlayerId.value = it.id
        }
    }

    private fun format(date: Date?): String {
        // Formats in UTC so the literal Z suffix matches; uses the default locale.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)
    }
}
