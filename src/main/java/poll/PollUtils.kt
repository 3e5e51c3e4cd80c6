/*
 * Works out a poll's display state from its opening, closing and results dates and from whether
 * any option is selected, and turns that state into subtitle text. getPollState classifies the
 * poll against the current clock. buildPollSubtitle joins a pluralised vote total with a phrase
 * for the time until opening, closing or results, and formatDuration renders that time. Each
 * method reads LocalDateTime.now() on its own, so the state and the text can be computed at
 * slightly different instants.
 */
package poll

import android.content.res.Resources
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.time.Duration
import java.time.LocalDateTime
import uk.co.tallevel.fli.palace.R

object PollUtils {

    /**
     * The vote part and the date part are each optional. With null or zero votes and no date
     * phrase, the result is an empty string.
     */
    fun buildPollSubtitle(
        resources: Resources,
        state: PollState?,
        votes: Int?,
        opensAt: LocalDateTime?,
        closesAt: LocalDateTime?,
        displayResultsAt: LocalDateTime?
    ): String {
        // Build subtitle
        val subtitle = StringBuilder()
        // Number of votes
        if ((votes ?: 0) > 0) {
            subtitle
                .append(votes)
                .append(" ")
                .append(resources.getQuantityString(R.plurals.bridge_poll_votes, votes ?: 0))
            subtitle.append(" \u2022 ")
        }
        // Closing/Opening date
        var dateStr: String? = null
        // A date phrase needs both opensAt and closesAt, even for states that only use one of them
        // or displayResultsAt.
        if (opensAt != null && closesAt != null) {
            val now = LocalDateTime.now()
            // LOADING, the SUCCESS states and a null state fall to the empty else and add no date
            // phrase.
            when (state) {
                PollState.PENDING -> {
                    val duration = formatDuration(resources, opensAt, now)
                    dateStr = resources.getString(R.string.bridge_poll_block_time_pending, duration)
                }
                PollState.OPEN_HIDE_RESULTS_NOT_VOTED,
                PollState.OPEN_SHOW_RESULTS_NOT_VOTED,
                PollState.OPEN_HIDE_RESULTS_HAS_VOTED,
                PollState.OPEN_SHOW_RESULTS_HAS_VOTED -> {
                    val duration = formatDuration(resources, closesAt, now)
                    dateStr = resources.getString(R.string.bridge_poll_block_time_open, duration)
                }
                // While results are hidden after closing, the subtitle counts down to
                // displayResultsAt. Without that date it only says the poll is closed.
                PollState.CLOSED_HIDE_RESULTS_NOT_VOTED,
                PollState.CLOSED_HIDE_RESULTS_HAS_VOTED -> {
                    if (displayResultsAt != null) {
                        val duration = formatDuration(resources, displayResultsAt, now)
                        dateStr = resources.getString(
                            R.string.bridge_poll_block_time_results,
                            duration
                        )
                    } else {
                        dateStr = resources.getString(R.string.bridge_poll_block_time_closed)
                    }
                }
                PollState.CLOSED_SHOW_RESULTS_NOT_VOTED,
                PollState.CLOSED_SHOW_RESULTS_HAS_VOTED -> {
                    dateStr = resources.getString(R.string.bridge_poll_block_time_closed)
                }
                else -> {}
            }
        }
        if (dateStr != null) {
            subtitle.append(dateStr)
        }
        return subtitle.toString()
    }

    /**
     * Renders the time from now until endDate in the largest fitting unit. An endDate already in
     * the past clamps every unit to 0, giving a zero-minute phrase.
     */
    fun formatDuration(resources: Resources, endDate: LocalDateTime?, now: LocalDateTime?): String {
        // Duration.between throws on null, so both arguments must be non-null despite their
        // nullable types.
        val diff = Duration.between(now, endDate)
        // Each unit is the whole truncated total, not a remainder. For 50 hours, days is 2, hours
        // is 50 and minutes is 3000.
        val days = diff.toDays().coerceAtLeast(0).toInt()
        val hours = diff.toHours().coerceAtLeast(0).toInt()
        val minutes = diff.toMinutes().coerceAtLeast(0).toInt()
        // With 50 hours left the third branch gives "2 days 2 hours". The range includes 72, so 72
        // hours gives "3 days 0 hours", and 100 hours falls to else and gives "4 days".
        return when {
            hours < 1 -> "$minutes ${resources.getQuantityString(R.plurals.bridge_poll_minutes, minutes)}"
            hours < 24 -> "$hours ${resources.getQuantityString(R.plurals.bridge_poll_hours, hours)}"
            hours in 24..72 -> {
                val daysText = resources.getQuantityString(R.plurals.bridge_poll_days, days)
                val hoursText = resources.getQuantityString(R.plurals.bridge_poll_hours, hours % 24)
                return "$days $daysText ${hours % 24} $hoursText"
            }
            else -> "$days ${resources.getQuantityString(R.plurals.bridge_poll_days, days)}"
        }
    }

    /**
     * A null model means the poll is still loading. A missing opening or closing date is treated
     * as closed with hidden results.
     */
    fun getPollState(model: ContentBlock.PollBlock?): PollState {
        if (model == null) {
            return PollState.LOADING
        }
        val opensAt = model.validFrom
        val closesAt = model.validTo
        if (opensAt == null || closesAt == null) {
            return PollState.CLOSED_HIDE_RESULTS_NOT_VOTED
        }
        val now = LocalDateTime.now()
        // Null options count as not voted.
        val hasVoted = model.options?.any { it.selected } == true
        val resultsDate = model.resultsDate
        // If closesAt has passed - poll is closed
        return if (now.isAfter(closesAt)) {
            // After closing, results stay hidden only until resultsDate, and a null resultsDate
            // shows them at once.
            if (resultsDate != null && now.isBefore(resultsDate)) {
                if (hasVoted) {
                    PollState.CLOSED_HIDE_RESULTS_HAS_VOTED
                } else {
                    PollState.CLOSED_HIDE_RESULTS_NOT_VOTED
                }
            } else {
                if (hasVoted) {
                    PollState.CLOSED_SHOW_RESULTS_HAS_VOTED
                } else {
                    PollState.CLOSED_SHOW_RESULTS_NOT_VOTED
                }
            }
        } else if (now.isBefore(opensAt)) {
            PollState.PENDING
        } else {
            // While the poll is open, results show from resultsDate on, inclusive. A null
            // resultsDate keeps them hidden, which is the opposite default to the closed branch.
            val showResults = resultsDate != null && !now.isBefore(resultsDate)
            if (hasVoted) {
                if (showResults) {
                    PollState.OPEN_SHOW_RESULTS_HAS_VOTED
                } else {
                    PollState.OPEN_HIDE_RESULTS_HAS_VOTED
                }
            } else {
                if (showResults) {
                    PollState.OPEN_SHOW_RESULTS_NOT_VOTED
                } else {
                    PollState.OPEN_HIDE_RESULTS_NOT_VOTED
                }
            }
        }
    }

    /**
     * The open and closed states combine whether results are visible with whether the user has
     * voted.
     */
    enum class PollState {
        LOADING,
        SUCCESS_SHOW_RESULTS,
        SUCCESS_HIDE_RESULTS,
        PENDING,
        OPEN_SHOW_RESULTS_NOT_VOTED,
        OPEN_HIDE_RESULTS_NOT_VOTED,
        OPEN_HIDE_RESULTS_HAS_VOTED,
        OPEN_SHOW_RESULTS_HAS_VOTED,
        CLOSED_SHOW_RESULTS_HAS_VOTED,
        CLOSED_SHOW_RESULTS_NOT_VOTED,
        CLOSED_HIDE_RESULTS_NOT_VOTED,
        CLOSED_HIDE_RESULTS_HAS_VOTED
    }
}
