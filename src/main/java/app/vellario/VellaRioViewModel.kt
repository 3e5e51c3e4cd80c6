/*
 * Loads the current day's football matches, puts matches from the configured competitions first,
 * turns them into fixture cards with their tags, and publishes the cards as loading, success or
 * error states through LiveData. loadFixtures chains a one-shot fetch into a combine with the tag
 * stream, so the cards are rebuilt whenever tags change. The first finished, non-empty result
 * starts a periodic refresh. Both jobs run in viewModelScope and end when the view model is
 * cleared.
 */
package app.vellario

import app.account.OnboardingPrefs
import app.cards.MatchCardMapper
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import app.events.EventBus
import app.events.RemoteConfigUrls
import app.navigation.PrefsDecoration
import app.tags.TagsMediator
import dates.DateUtils
import app.bridge.model.FixtureItem
import app.bridge.model.MatchStatus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import resource.Resource
import resource.ResourceStatus2
import resource.delayLoading
import resource.isFinished
import java.util.Calendar

class VellaRioViewModel(
    internal val navigator: EventBus,
    private val fixturesRepository: FootballFixturesRepo,
    internal val tagsMediator: TagsMediator,
    internal val prefsManager: OnboardingPrefs,
    internal val tracker: AnalyticsTracker,
    private val remoteConfigManager: RemoteConfigUrls
) : ViewModel() {
    /**
     * fixtures stays null until the first load emits.
     */
    data class ViewState(val fixtures: Resource<List<FixtureItem>>? = null)

    private val mutableState = MutableLiveData(ViewState(null))
    val state: LiveData<ViewState> = mutableState

    internal val mutableEvents = MutableLiveData<UIEvent<PrefsDecoration>>()
    val events: LiveData<UIEvent<PrefsDecoration>> = mutableEvents

    /**
     * Replaced on every loadFixtures call, while refreshJob is set only once because it is never
     * cleared back to null.
     */
    private var fixturesJob: Job? = null
    private var refreshJob: Job? = null
    fun loadFixtures(isRefreshing: Boolean) {
        // Cancelling the old chain stops two loads from writing state in overlapping order.
        fixturesJob?.cancel()
        // start and end limit the query to today's bounds as DateUtils sets them, formatted with a
        // literal 'Z' suffix.
        val calendarStart = Calendar.getInstance().apply { DateUtils.startOfDay(this) }
        val start = DateUtils.format(
            calendarStart.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        val calendarEnd = Calendar.getInstance().apply { DateUtils.endOfDay(this) }
        val end = DateUtils.format(
            calendarEnd.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        val sortedMatchesFlow = flow {
            // The ids are read from remote config each time the flow is collected, so the latest
            // fetched values apply.
            val keys = listOf(
                FirebaseRemoteConfig.getInstance().getString("mens_team_comp_id"),
                FirebaseRemoteConfig.getInstance().getString("u23_team_comp_id"),
                FirebaseRemoteConfig.getInstance().getString("u18_team_comp_id"),
                FirebaseRemoteConfig.getInstance().getString("womens_team_comp_id")
            )
            // await suspends until the repository's Rx source yields, and a failure here becomes
            // an ERROR resource through catch.
            val matches = fixturesRepository.getMatches(
                startDate = start,
                endDate = end,
                limit = 100
            ).await()

            emit(matches.sortedWith(CompetitionIdComparator(keys)))
        }
        // Matches with LIVE status are featured, and every card's button is enabled.
        val cardsFlow = combine(sortedMatchesFlow, tagsMediator.tags) { fixtures, tags ->
            return@combine MatchCardMapper.toMatchCards(
                fixtures,
                tags,
                getFeaturedItemState = { _, status -> status == MatchStatus.LIVE },
                getButtonState = { _, _ -> FixtureItem.ButtonState.ENABLED }
            )
        }


        val resourcesStream =
            flow<Resource<List<FixtureItem>>> {
                // LOADING is emitted first, then one SUCCESS for each card list that combine
                // produces.
                emit(Resource(ResourceStatus2.LOADING, null, null))
                cardsFlow.collect { Resource(ResourceStatus2.SUCCESS, it, null).let { items -> emit(items) } }
            }.catch { e ->
                emit(Resource(ResourceStatus2.ERROR, null, e))
            }
                .delayLoading()
                .flowOn(Dispatchers.Default + CoroutineErrors.exceptionHandler)

        fixturesJob = resourcesStream
            .onEach { result ->
                if (refreshJob == null && result.isFinished()) {
                    val data = result.data as? Collection<*>
                    if (data?.isEmpty() == false) {
                        startRefresh()
                    }
                }
                // LiveData's value setter must run on the main thread, and copy keeps the other
                // ViewState fields.
                withContext(Dispatchers.Main) {
                    mutableState.value = requireNotNull(state.value).copy(fixtures = result)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The default of 30 gives 30 × 1000 = 30000 ms. A null interval only cancels the existing job.
     */
    private fun startRefresh(newInterval: Long? = 30L) {
        refreshJob?.cancel()
        val interval = newInterval?.run { times(1000) } ?: return
        refreshJob = flow {
            // The first Unit triggers an immediate score refresh before polling hands further
            // emissions to ScoresPollingJob.
            emit(Unit)
            ScoresPollingJob(interval).run(this)
        }
            .flowOn(Dispatchers.Default + CoroutineErrors.exceptionHandler)
            .onEach { ScoresRefreshJob(this).run() }
            .launchIn(viewModelScope)
    }

    // Puts matches of the configured competitions before all others.
    class CompetitionIdComparator(private val compIDAsInt: List<String?>) :
        Comparator<Match> {
        /**
         * Since o2Idx is compared against o1Idx, a match whose id is in the list comes before one
         * whose id is not. sortedWith is stable, so each group keeps its fetched order.
         */
        override fun compare(o1: Match, o2: Match): Int {
            val o2Idx = compIDAsInt.contains(o2.competitionId.toString())
            val o1Idx = compIDAsInt.contains(o1.competitionId.toString())
            return compareValues(o2Idx, o1Idx)
        }
    }
}
