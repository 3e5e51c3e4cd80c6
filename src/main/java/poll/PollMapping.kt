/*
 * Builds the adapter rows for a poll: an optional hero row, a title row and option rows ordered by
 * uiIndex.
 */
package poll

import com.cysanix.bridge.core.domain.models.BridgePollUiConfig
import com.cysanix.bridge.core.domain.models.ContentBlock

fun addHeroItem(
    list: MutableList<PollAdapter.PollItem>,
    poll: ContentBlock.PollBlock?
) {
    if (poll == null) return

    val heroMedia = poll.heroMedia
    // A hero row is added only when heroMedia exists and at least one of title, image URL or
    // source system id is non-empty; a hero with all three null or empty adds nothing.
    if (
        heroMedia != null &&
        (!heroMedia.title.isNullOrEmpty() ||
                !heroMedia.imageUrl.isNullOrEmpty() ||
                !heroMedia.sourceSystemId.isNullOrEmpty())
    ) {
        list.add(
            PollAdapter.PollItem.HeroItem(
                hero = heroMedia,
                theme = poll.uiConfig?.theme
            )
        )
    }
}

fun addPollItem(list: MutableList<PollAdapter.PollItem>, poll: ContentBlock.PollBlock?) {
    // Unlike addHeroItem, a title row is added even for a null poll, with every field null and
    // whatever state getPollState gives for null.
    list.add(
        PollAdapter.PollItem.TitleItem(
            label = poll?.label,
            pollState = PollUtils.getPollState(poll),
            votes = poll?.votes,
            validFrom = poll?.validFrom,
            validTo = poll?.validTo,
            resultsDate = poll?.resultsDate,
            theme = poll?.uiConfig?.theme
        )
    )
}



fun mapOptions(
    pollOptions: List<ContentBlock.PollOption>,
    pollState: PollUtils.PollState,
    selectedOption: String?,
    votes: Int?,
    uiConfig: BridgePollUiConfig?
): List<PollAdapter.PollItem.OptionItem> {
    // Options are reordered by uiIndex, and each row carries both its own votes and the poll's
    // total.
    return pollOptions.sortedBy { it.uiIndex }
        .map {
            PollAdapter.PollItem.OptionItem(
                id = it.id,
                iconUrl = it.imageUrl,
                label = it.label,
                isSelected = it.id == selectedOption,
                pollState = pollState,
                uiConfig = uiConfig,
                partialVotes = it.votes,
                totalVotes = votes
            )
        }
}
