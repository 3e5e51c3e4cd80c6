/*
 * Answers the post-vote widget's listener calls. Vote and cancel both reopen the options screen,
 * and retry opens a share dialog for one poll option.
 */
package app.zenralor.vote2

import app.zenralor.Option
import com.cysanix.fs.motm.ui.widget.MotmPostVoteView

internal class PostVoteCallback(
    private val observer: PostVoteObserver
) : MotmPostVoteView.Listener {

    override fun onVote() {
        observer.fragment.openVoteOptions()
    }

    override fun onCancel() {
        observer.fragment.openVoteOptions()
    }

    override fun onRetry() {
        with(observer.fragment.viewModel) {

            // The user's answer if there is one, otherwise the option with the highest number
            var selectedOption: Option? = null

            if (motmAnswer.hasText()) {
                // Matches by the string form of the id. If nothing matches, the option stays null
                // and no dialog opens.
                selectedOption = motmPoll.options.firstOrNull { it.id.toString() == motmAnswer.text }
            } else {
                // An empty option list also gives null.
                selectedOption = motmPoll.options.maxByOrNull { it.number }
            }

            selectedOption?.let {
                shareHelper.showShareDialog(
                    "${it.firstName} ${it.lastName}",
                    motmAnswer.hasText(),
                    motmPoll.pollId
                )
            }
        }
    }
}
