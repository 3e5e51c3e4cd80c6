/*
 * Applies each countdown tick to the view model. A negative value means the close date has passed.
 */
package app.zenralor.vote2

import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CountdownConsumer(private val viewModel: MotmViewModel) : Consumer<Long> {
    override fun accept(remainingMs: Long) {
        if (remainingMs < 0) {
            // time is up, reload the poll
            viewModel.countdownDisposable?.dispose()
            viewModel.getMotmPoll(viewModel.matchId)
        } else {
            // Minutes are truncated, so 119999 ms shows as 1.
            viewModel.countdownMinutes.value = TimeUnit.MILLISECONDS.toMinutes(remainingMs)
        }
    }
}
