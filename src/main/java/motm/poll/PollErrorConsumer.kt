package motm.poll

import io.reactivex.functions.Consumer

/**
 * Any failure loading the poll clears the spinner and fires loadState so the view can react.
 */
class PollErrorConsumer(private val viewModel: MotmPollViewModel) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        viewModel.loading.value = false
        // Unit is posted only to notify observers; the value carries nothing.
        viewModel.loadState.value = Unit

        // TODO: Check for any errors while loading the poll details
    }
}
