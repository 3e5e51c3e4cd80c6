/*
 * Loads a match, its commentary and whether its Motm poll counts as open as soon as it is built,
 * each on the io scheduler with results set on the ui scheduler into the LiveData fields. It also
 * broadcasts screen-tracking events tagged with the match id. All three requests share one
 * CompositeDisposable that onCleared empties. On failure each error is logged, commentary falls
 * back to an empty list, motmVoteOpen falls back to false, and match stays unset.
 */
package com.cysanix.opta.football.match.main.ui.master

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.main.data.MatchRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import logging.ErrorLogger
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent

class GarreMexViewModel(
    private val matchId: String,
    private val matchRepository: MatchRepository,
    private val motmRepository: MotmRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster,
) : ViewModel() {
    /**
     * Holds every subscription started in init, so onCleared can dispose of them together and end
     * any request still running.
     */
    private val disposables = CompositeDisposable()

    val match = MutableLiveData<Match>()
    val commentary = MutableLiveData<List<CommentaryEntry>?>()
    /**
     * Stays unset until fetchMotmPoll answers; after that, observers always receive either true or
     * false.
     */
    val motmVoteOpen = MutableLiveData<Boolean>()

    /**
     * The three requests start together with no ordering between them, so their results may arrive
     * in any order.
     */
    init {
        getMatch(matchId)
        getMatchCommentary(matchId)
        getMotmPoll(matchId)
    }

    private fun getMatchCommentary(matchId: String?) {
        matchId?.let {
            disposables.add(
                    matchRepository.getCommentary(it)
                            .subscribeOn(ioScheduler)
                            .observeOn(uiScheduler)
                            .subscribe({ response ->
                                commentary.value = response.commentaryEntries
                            }) { throwable ->
                                commentary.value = emptyList()
                                ErrorLogger.log(throwable)
                            }
            )
        }
    }

    /**
     * Open means the poll is active or already has votes, so a closed poll with 3 votes still
     * gives true; an error gives false.
     */
    private fun getMotmPoll(matchId: String) {
        disposables.add(
            motmRepository.fetchMotmPoll(matchId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({ poll ->
                    motmVoteOpen.value = poll.isActive || poll.voteCount > 0
                }, {
                    ErrorLogger.log(it)
                    motmVoteOpen.value = false
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops late results from writing to LiveData after the ViewModel is gone.
        disposables.clear()
    }

    /**
     * Commentary and events share the "Match - Overview" label and differ only in the third
     * argument.
     */
    fun trackCommentary() {
        trackingBroadcaster.broadcast(ScreenEvent(ArticleTrackingData("Match - Overview", matchId, "commentary")))
    }

    fun trackEvents() {
        trackingBroadcaster.broadcast(ScreenEvent(ArticleTrackingData("Match - Overview", matchId, "events")))
    }

    /**
     * Lineups and stats pass no third argument.
     */
    fun trackLineups() {
        trackingBroadcaster.broadcast(ScreenEvent(ArticleTrackingData("Match - Lineups", matchId)))
    }

    fun trackMotm() {
        trackingBroadcaster.broadcast(ScreenEvent(ArticleTrackingData("Match - Motm", matchId, "motm")))
    }

    fun trackStats() {
        trackingBroadcaster.broadcast(ScreenEvent(ArticleTrackingData("Match - Stats", matchId)))
    }

    private fun getMatch(matchId: String?) {
        matchId?.let {
            disposables.add(
                    matchRepository.getMatch(it)
                            .subscribeOn(ioScheduler)
                            .observeOn(uiScheduler)
                            .subscribe({ data -> match.value = data }) { throwable -> ErrorLogger.log(throwable) })
        }
    }
}
