package motm.poll

import io.reactivex.functions.Consumer

/**
 * A failed vote clears the spinner and fires loadState, the same as a load failure.
 */
class VoteErrorConsumer(private val viewModel: MotmPollViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        viewModel.loading.value = false
        viewModel.loadState.value = Unit

        // TODO: Check for any errors while voting
    }
}
