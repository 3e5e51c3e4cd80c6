/*
 * Loads a Motm poll together with the user's own answer and publishes the outcome through
 * LiveData. getMotmPoll zips the two repository calls. For an active poll it shows the voted
 * option's share of votes and starts a one-second ticker. For a closed poll it shows the
 * most-voted option as the winner. Each tick passes through CountdownMapper and CountdownConsumer,
 * which update countdownMinutes and call getMotmPoll again once the close date has passed. Both
 * subscriptions are disposed when they are replaced or when the view model is cleared.
 */
package app.zenralor.vote2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.banner.BannerRepository
import app.zenralor.LabelSet
import app.zenralor.NonBlankText
import app.ui.support.ShareHelper
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.domain.MotmPoll
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class MotmViewModel(
    internal val bannerRepository: BannerRepository,
    private val motmRepository: MotmRepository,
    internal val shareHelper: ShareHelper,
    internal val subscribeScheduler: Scheduler,
    internal val observeScheduler: Scheduler
) : ViewModel() {

    /**
     * Set at the start of getMotmPoll. CountdownConsumer reuses it to reload the same poll when
     * the countdown ends.
     */
    lateinit var matchId: String
    internal lateinit var motmPoll: MotmPoll
    internal lateinit var motmAnswer: NonBlankText
    /**
     * When non-null, this takes priority over the stored answer in choosing which option is shown
     * as voted.
     */
    var selectedId: Int? = null
    /**
     * Public so that CountdownConsumer can stop the ticker before reloading.
     */
    var countdownDisposable: Disposable? = null
    private var pollDisposable: Disposable? = null

    val loading = MutableLiveData<Boolean>()
    val voteState = MutableLiveData<LabelSet>()
    val countdownMinutes = MutableLiveData<Long>()

    /**
     * Receives a VotedState for an active poll or a WinnerState for a closed poll with votes.
     */
    val result = MutableLiveData<VoteState>()

    fun getMotmPoll(matchId: String) {

        this.matchId = matchId

        // Cancels any earlier request, so only the latest call's results reach the LiveData.
        pollDisposable?.dispose()
        pollDisposable = Single.zip(
            motmRepository.fetchMotmPoll(matchId),
            motmRepository.fetchUserAnswer(matchId),
            BiFunction { poll, answer -> Pair(poll, answer) }
        )
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({

                // Set on every successful load; it is reset to false only when a closed poll has
                // no winner to show.
                loading.value = true

                motmPoll = it.first
                motmAnswer = it.second

                if (motmPoll.isActive) {

                    if (motmAnswer.hasText()) {

                        // the option the user voted for
                        val motmId = motmPoll.options.find {
                            // The stored answer text is parsed as an option id. For example,
                            // answer "7" selects the option whose id is 7.
                            it.id == (selectedId ?: motmAnswer.text?.toInt())
                        }

                        motmId?.let {
                            val number = it.number
                            // If no option matches, result is left unchanged, but the countdown
                            // still starts.
                            result.value = VotedState(
                                it.firstName,
                                it.lastName,
                                it.getPlayerImageUrl(),
                                number,
                                ((number.toFloat() / motmPoll.voteCount) * 100).toInt()
                            )
                        }

                        // An active poll must carry a close date, because the !! throws otherwise.
                        startCountdown(motmPoll.closeDate!!)

                    } else {
                        startCountdown(motmPoll.closeDate!!)
                    }

                } else {

                    // The winner is the option with the most votes. On a tie, the first such
                    // option in the list wins.
                    val winner = motmPoll.options.maxByOrNull { it.number }

                    if (motmPoll.voteCount > 0 && winner != null) {
                        val number = winner.number
                        result.value = WinnerState(
                            winner.firstName,
                            winner.lastName,
                            winner.getPlayerImageUrl(),
                            number,
                            ((number.toFloat() / motmPoll.voteCount) * 100).toInt(),
                            winner.id.toString() == motmAnswer.text
                        )
                    } else {
                        loading.value = false
                    }

                }

            }, ErrorLogger)
    }

    /**
     * Replaces any running ticker, so each reload keeps exactly one countdown.
     */
    private fun startCountdown(date: Date) {
        countdownDisposable?.dispose()
        // The first tick comes after one second, then one per second. The computation is done on
        // the computation scheduler, and values are delivered on observeScheduler.
        countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.computation())
            .map(CountdownMapper(date))
            .observeOn(observeScheduler)
            .subscribe(CountdownConsumer(this))
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the ticker and any pending poll request from calling back into a cleared view model.
        pollDisposable?.dispose()
        countdownDisposable?.dispose()
    }

    /**
     * Logs any error from the poll request.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            timber.log.Timber.e(t)
        }
    }

}
