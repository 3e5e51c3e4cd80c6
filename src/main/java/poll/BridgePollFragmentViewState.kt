/*
 * Holds the poll screen's loaded poll, its derived state, the chosen option and one-shot scroll
 * and vote-error events.
 */
package poll

import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.bridge.core.domain.models.ContentBlock

data class BridgePollFragmentViewState(
    val poll: ContentBlock.PollBlock? = null,
    val pollState: PollUtils.PollState = PollUtils.PollState.PENDING,
    val selectedOption: String? = null,
    val scrollToTop: UIEvent<Boolean>? = null,
    val voteError: UIEvent<Boolean>? = null
)
