/*
 * Loads a poll over the network, converts it into a ContentBlock.PollBlock and publishes it
 * through a LiveData view state, and posts share events. The vote handlers in this package read
 * and replace the same state, so each update goes through getState().copy to keep the other
 * fields. Loading runs on the io scheduler and writes state on the ui scheduler.
 */
package poll

import androidx.lifecycle.MutableLiveData
import app.article.ArticleFeedApi
import app.article.BridgeMapper
import app.articles.BridgeUi
import app.events2.ScreenEvent
import app.util2.BaseViewModel
import dates.DateUtils
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.bridge.core.domain.models.ContentBlock
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class PollViewModel(
    private val bridgeRepository: ArticleFeedApi,
    private val io: Scheduler,
    private val ui: Scheduler
) :
    BaseViewModel() {

    /** The repository and schedulers under the names the Java vote listener and request mapper read. */
    @JvmField val repository: ArticleFeedApi = bridgeRepository
    @JvmField val ioScheduler: Scheduler = io
    @JvmField val uiScheduler: Scheduler = ui

    /**
     * Starts with a default state, so getState's requireNotNull holds unless value is later set to
     * null.
     */
    @JvmField
    val state = MutableLiveData(BridgePollFragmentViewState())

    fun getState(): BridgePollFragmentViewState {
        return requireNotNull(state.value)
    }

    /**
     * Errors, including a null poll from getPoll failing the !! check, are only logged with Timber
     * and leave state unchanged. A first load emits a scroll-to-top event; a refresh sets
     * scrollToTop to null.
     */
    fun loadPoll(pollId: String, refresh: Boolean) {
        BridgeUi.getAuthToken()
            .flatMap { source -> bridgeRepository.getPoll(source, pollId).map { it!! } }
            .subscribeOn(io)
            .observeOn(ui)
            .subscribeBy(onError = Timber::e) { poll ->
                val heroBlock = poll.heroMedia?.let {
                    BridgeMapper.mapHeroBlock(it, null, null) }
                // Both id and pollId take the poll's id; validFrom and validTo are always parsed,
                // while publish and result dates are parsed only when present.
                val pollBlock = ContentBlock.PollBlock(
                    id = poll.id,
                    pollId = poll.id,
                    heroMedia = heroBlock,
                    summary = poll.heroMedia?.summary,
                    title = poll.heroMedia?.title,
                    validFrom = DateUtils.parse(poll.validFrom),
                    validTo = DateUtils.parse(poll.validTo),
                    publishDate = poll.publishDate?.let { DateUtils.parse(it) },
                    resultsDate = poll.publishResultDate?.let { DateUtils.parse(it) },
                    label = poll.label,
                    votes = poll.votes,
                    type = poll.type,
                    options = poll.options?.map {
                        ContentBlock.PollOption(
                            label = it.label,
                            teamName = it.teamName,
                            uiIndex = it.uiIndex,
                            imageUrl = it.imageUrl,
                            votes = it.votes,
                            videoId = it.videoId,
                            videoType = it.videoType,
                            id = it.id,
                            selected = it.selected,
                            postVoteMessage = it.postVoteMessage?.let { message ->
                                ContentBlock.PollMessage(
                                    message = message.message ?: "",
                                    content = BridgeMapper.mapContentBlock(
                                        message.content,
                                        true
                                    ),
                                    linkText = message.linkText,
                                    link = message.link
                                )
                            }
                        )
                    },
                    uiConfig = poll.uiConfig,
                    showShareButton = poll.shareable,
                    sponsorImageUrl = poll.sponsorImageUrl
                )
                // pollState is derived from the freshly built block, so it replaces any state a
                // vote handler set earlier, while selectedOption and voteError are carried over.
                state.value = getState().copy(
                    poll = pollBlock,
                    pollState = PollUtils.getPollState(pollBlock),
                    scrollToTop = if (!refresh) UIEvent(true) else null
                )
            }.apply(disposables::add)
    }

    fun share(subject: String, deepLink: String) {
        val shareMessage = buildString {
            append(subject)
            // The deep link is appended after a space only when BridgeUi.shareLink is non-empty;
            // otherwise the message is the subject alone.
            if (!BridgeUi.shareLink.isNullOrEmpty()) append(" $deepLink")
        }

        // Nothing is posted until a poll has loaded.
        getState().poll?.let {
            BridgeUi.post(ScreenEvent.SharePollEvent(it, shareMessage))
        }
    }
}
