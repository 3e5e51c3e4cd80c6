/*
 * Writes each LabelSet from the banner request into the view model's voteState; LiveData.setValue
 * must run on the main thread.
 */
package app.zenralor.vote2

import app.zenralor.LabelSet
import io.reactivex.functions.Consumer

internal class ViewModelStateConsumer(private val viewModel: MotmViewModel) : Consumer<LabelSet> {
    override fun accept(t: LabelSet) {
        viewModel.voteState.value = t
    }
}
