/*
 * Applies a loaded poll and the user's stored vote to the view model: it stores the poll,
 * publishes the two team names, then builds one row type per player and publishes the rows grouped
 * into home and away lists. Closed polls give result rows sorted by votes. Active polls the user
 * has voted in give header rows sorted by total votes. Active polls without a vote give player
 * rows sorted by score.
 */
package motm.poll

import app.zenralor.NonBlankText
import com.cysanix.fs.motm.domain.MotmPoll
import io.reactivex.functions.Consumer

class PollDetailsConsumer(private val viewModel: MotmPollViewModel) : Consumer<Pair<MotmPoll, NonBlankText>> {

    override fun accept(pair: Pair<MotmPoll, NonBlankText>) {
        val motmPoll = pair.first
        // Its text is compared with each option id to find the user's choice, and hasText decides
        // whether the user has voted.
        val hasVoted = pair.second

        viewModel.loading.value = false

        // This must be set before groupByTeam runs, because grouping reads the home and away team
        // ids from motmPoll.
        viewModel.motmPoll = motmPoll

        viewModel.summaryTexts.value = listOf(viewModel.motmPoll.homeTeam?.name, viewModel.motmPoll.awayTeam?.name)

        // if poll is not active, show the results layout (even if the user has voted).

        if (!viewModel.motmPoll.isActive) {
            // grouping and sorting by votes cast.
            viewModel.groupedPlayers.value = motmPoll.options.sortedWith(VotesComparator())
                .map {
                    // isSelected is true when the stored text equals the option id as a string,
                    // for example text "7" marks option 7.
                    PollResultDataModel(
                        firstName = it.firstName,
                        lastName = it.lastName,
                        image = it.getPlayerImageUrl(),
                        teamId = it.teamId,
                        votes = it.number,
                        percent = viewModel.calculatePercentage(it.number, motmPoll.voteCount),
                        isSelected = hasVoted.text == it.id.toString()
                    )
                }.let(viewModel::groupByTeam)
        } else {
            // poll is active: show the results if the user has voted, otherwise the players to vote for.
            if (hasVoted.hasText()) {
                viewModel.groupedPlayers.value = motmPoll.options.sortedWith(TotalVotesComparator())
                    .map {
                        PollHeaderDataModel(
                            firstName = it.firstName,
                            lastName = it.lastName,
                            image = it.getPlayerImageUrl(),
                            teamId = it.teamId,
                            votes = it.number,
                            percent = viewModel.calculatePercentage(it.number, motmPoll.voteCount),
                            isSelected = hasVoted.text == it.id.toString(),
                            optionId = it.id
                        )
                    }.let(viewModel::groupByTeam)

            } else {
                viewModel.groupedPlayers.value = motmPoll.options.sortedWith(RatingComparator())
                    .map {
                        PollPlayerDataModel(
                            firstName = it.firstName,
                            lastName = it.lastName,
                            image = it.getPlayerImageUrl(),
                            teamId = it.teamId,
                            teamPosition = it.position,
                            image2 = it.imageUrl,
                            optionId = it.id
                        )
                    }.let(viewModel::groupByTeam)
            }
        }
    }
}
