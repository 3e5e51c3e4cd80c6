/*
 * Applies a successful vote to the view model's state locally: it picks the post-vote state, marks
 * the chosen option and adds one vote to it and to the poll total.
 */
package poll

import com.cysanix.network2.core.models.NetworkResponse

class VoteSuccessHandler(
    private val viewModel: PollViewModel,
    private val isNewVote: Boolean,
    private val showResults: Boolean,
    private val optionId: String
) : (NetworkResponse<Any>) -> Unit {
    override fun invoke(response: NetworkResponse<Any>) {
        // A new vote gives a SUCCESS state, otherwise an OPEN HAS_VOTED state; showResults picks
        // the show or hide variant.
        val newState = if (isNewVote) {
            if (showResults) PollUtils.PollState.SUCCESS_SHOW_RESULTS
            else PollUtils.PollState.SUCCESS_HIDE_RESULTS
        } else {
            if (showResults) PollUtils.PollState.OPEN_SHOW_RESULTS_HAS_VOTED
            else PollUtils.PollState.OPEN_HIDE_RESULTS_HAS_VOTED
        }

        val newOptions = viewModel.getState().poll?.options?.map { option ->
            val isSelected = option.id == optionId
            // Every other option is deselected; e.g. the chosen option's 4 votes become 5, a total
            // of 10 becomes 11, and a null total stays null.
            option.copy(
                votes = if (isSelected) option.votes + 1 else option.votes,
                selected = isSelected
            )
        }
        val existingPoll = viewModel.getState().poll
        val updatedPoll = existingPoll?.copy(
            votes = existingPoll.votes?.plus(1),
            options = newOptions
        )

        viewModel.state.value = viewModel.getState().copy(
            poll = updatedPoll,
            pollState = newState,
            selectedOption = optionId
        )
    }
}
