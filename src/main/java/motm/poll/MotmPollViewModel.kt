package motm.poll

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.domain.MotmPoll
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds poll state for the view; matchId and motmPoll must be assigned before any consumer reads
 * them.
 */
class MotmPollViewModel(
    val motmRepository: MotmRepository,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler,
    val tracker: TrackingBroadcaster
) : ViewModel() {

    /**
     * Trigger for the load state - rather than exposing the entire MotmPollState up via the LiveData, we trigger a
     * load state for the button and then handle/fetch the data behind the scenes
     */
    val loadState = MutableLiveData<Unit>()

    /**
     * Trigger for the load select state - rather than exposing the entire MotmPollState up via the LiveData, we trigger a
     * load select state for the button and set the selected player Id
     */
    val selectedPlayerId = MutableLiveData<Int>()

    /**
     * General loading state of the activity/fragment
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Group players by team
     */
    val groupedPlayers = MutableLiveData<List<List<PollDataModel>?>>()

    /**
     * Team names shown on the MotM summary screen
     */
    val summaryTexts = MutableLiveData<List<String?>>()

    /**
     * Disposed in onCleared so subscriptions end with the ViewModel.
     */
    val disposables = CompositeDisposable()

    /**
     * Id of the match we are voting on
     */
    lateinit var matchId: String

    /**
     * The poll that is being voted on
     */
    lateinit var motmPoll: MotmPoll

    /**
     * Returns exactly two entries, home then away; an entry is null when no model has that team's
     * key, and models of any other team are dropped.
     */
    fun groupByTeam(models: List<PollDataModel>): List<List<PollDataModel>?> {
        return models
            .groupBy { it.teamKey() }
            .let { listOf(it[motmPoll.homeTeam?.id], it[motmPoll.awayTeam?.id]) }
    }

    /**
     * Disposing here stops subscriptions from writing to LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }

    /**
     * Truncates toward zero, for example 1 of 3 votes gives 33. A from of zero gives float
     * infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
     */
    fun calculatePercentage(votes: Int, from: Int): Int {
        return ((votes.toFloat() / from) * 100).toInt()
    }
}
