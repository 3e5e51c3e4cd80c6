/*
 * Turns a failed vote into a one-shot vote error event on the poll view model's state.
 */
package poll

import com.incrowd.icutils.utils.ui.UIEvent

class VoteFailureHandler(private val viewModel: PollViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.state.value = viewModel.getState().copy(
            voteError = UIEvent(true)
        )
    }
}
