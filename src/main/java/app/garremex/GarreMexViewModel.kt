/*
 * Builds and refreshes the state for a single match screen. load cancels any earlier load and
 * turns getDataPayload into a flow of Resource values: a loading value first, then one success per
 * payload, or an error if the flow fails. Each value is handed to InitialLoadCoroutine.
 * getDataPayload fetches the match and its commentary once, then rebuilds the payload each time
 * the alerts change. startPolling runs a separate repeating ticker that pushes Unit into refresh,
 * and refresh merges a polled payload into the state.
 */
package app.garremex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.OnboardingPrefs
import app.article.MatchResponseMappers
import app.article.ResponseMappers
import app.bridge.model.BridgeConfig
import app.bridge.model.FixtureItem
import app.bridge.model.GarreMexTab
import app.cards.MatchCardMapper
import app.util2.CoroutineDispatchers
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import app.events.EventBus
import app.fixture.ticketStateFor
import app.fixture.toMatchRef
import profileui.toTagMap
import app.tags.TagsMediator
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import resource.Resource
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource

class GarreMexViewModel(
    internal val navigator: EventBus,
    private val matchRepository: FootballMatchRepository,
    internal val tagsMediator: TagsMediator,
    internal val prefsManager: OnboardingPrefs,
    internal val tracker: AnalyticsTracker,
    internal val broadcastersDataSource: BroadcastersDataSource,
    internal val coroutineDispatchers: CoroutineDispatchers,
) : ViewModel() {
    /**
     * Has a single case, so every event the screen receives is Default.
     */
    sealed class Event {
        object Default: Event()
    }

    /**
     * Every field has a default, so the ViewState() used as the initial value stands for nothing
     * loaded yet.
     */
    data class ViewState(
        val fixtureItem: Resource<FixtureItem>? = null,
        val match: Match? = null,
        val matchCommentary: List<CommentaryEntry> = listOf(),
        val tabs: List<GarreMexTab> = listOf(),
        val selectedTabIndex: Int? = null,
    )
    data class DataPayload(
        val match: Match?,
        val matchCommentary: List<CommentaryEntry>,
        val fixtureItem: FixtureItem?,
        val tabs: List<GarreMexTab>,
    )

    internal val mutableState: MutableLiveData<ViewState> = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState
    /**
     * Throws only if the state was set to null, because the LiveData starts with a non-null
     * ViewState.
     */
    internal fun requireState() = requireNotNull(state.value)
    internal val mutableEvents = MutableLiveData<UIEvent<Event>>()
    val events: LiveData<UIEvent<Event>> = mutableEvents
    private val mutableRefresh = MutableLiveData<Unit>()
    internal val refresh: LiveData<Unit> = mutableRefresh

    /**
     * Kept so that a second call to load can cancel the first one.
     */
    internal var initialLoadJob: Job? = null
    /**
     * Replaced on each call to startPolling, so at most one ticker started here is running at a
     * time.
     */
    internal var pollingJob: Job? = null

    /**
     * First load of the match: loading, then each payload (and each alerts change) applied by InitialLoadCoroutine,
     * or an error resource; uncaught failures become a default event.
     */
    fun load(matchId: String) {
        // Without this, two collections could both write the state, and an older match could
        // overwrite a newer one.
        initialLoadJob?.cancel()
        @Suppress("UNCHECKED_CAST")
        initialLoadJob = ResourceMapFlow(getDataPayload(matchId))
            .onStart { ResourceLoadingEmitter(this as FlowCollector<Resource<Any?>>, null).emit() }
            .catch { ResourceErrorEmitter(this as FlowCollector<Resource<Any?>>, it, null).emit() }
            .flowOn(coroutineDispatchers.default)
            .onEach { InitialLoadCoroutine(it, this).run() }
            .launchIn(viewModelScope + UiExceptionHandler(this))
    }

    /** A polled payload merged into the state. */
    suspend fun refresh(payload: DataPayload) = RefreshCoroutine(this).run(payload)

    /** A failure of a match-centre action: shown as the default event. */
    fun handleError(t: Throwable) = UiExceptionHandler(this).handleException(viewModelScope.coroutineContext, t)

    internal fun getDataPayload(matchId: String): Flow<DataPayload> {
        // The match and commentary requests run one after the other. This flow emits only one
        // pair, so any later payloads come from the alerts.
        val matchAndCommentary = flow {
            val match = matchRepository.getMatch(matchId)
                .map(MatchResponseMappers.match)
                .await()
            val commentary = matchRepository.getMatchCommentary(matchId)
                .map(ResponseMappers.commentaryEntries)
                .await()
            emit(match to commentary)
        }
        // combine waits for both sources to emit before it produces anything, then emits again
        // each time alerts emits, reusing the same match and commentary.
        return combine(
            matchAndCommentary,
            tagsMediator.alerts,
        ) { (match, commentary), alerts ->
            val tagMap = alerts.toTagMap(listOf(match.toMatchRef()))
            // Keeps only the tags whose value is true.
            val selectedTags = tagMap.filterValues { it }.keys.toList()
            // The button-state lambda ignores its arguments and always returns HIDDEN.
            val fixtureItem = with(MatchCardMapper) { match.buildMatchCard(
                true,
                false,
                { _, _ -> FixtureItem.ButtonState.HIDDEN },
                match.ticketStateFor(selectedTags),
            ) }
            // The news and polls tabs are both scoped to this match's Opta feed id
            val bridgeConfig = BridgeConfig(mapOf("OPTA_FOOTBALL_MATCH" to listOf(match.feedMatchId.toString())))
            DataPayload(
                match = match,
                matchCommentary = commentary as List<CommentaryEntry>,
                fixtureItem = fixtureItem,
                tabs = listOf(
                    GarreMexTab.NewsTab(bridgeConfig),
                    GarreMexTab.VideosTab,
                    GarreMexTab.LineupsTab,
                    GarreMexTab.EventsTab,
                    GarreMexTab.CommentaryTab,
                    GarreMexTab.StatsTab,
                    GarreMexTab.PollsTab(bridgeConfig),
                )
            )
        }
    }

    // Polling interval in seconds for the given match status, or null when no polling is needed
    internal fun pollingIntervalFor(status: String?): Long? = when (status) {
        "fixture" -> 30L
        "live" -> 10L
        else -> null
    }

    /**
     * A null value only cancels the current ticker. Otherwise the value is multiplied by 1000 and
     * used as milliseconds, so a value of 10 gives one tick every 10000 ms.
     */
    internal fun startPolling(timesPerMinute: Long?, immediate: Boolean) {
        pollingJob?.cancel()

        timesPerMinute?.let { it * 1000L }?.let { intervalMs ->
            pollingJob = flow {
                // When immediate is false, the first tick comes one full interval after the start
                // instead of at once.
                if ( ! immediate) {
                    delay(intervalMs)
                }
                emit(Unit)
                // The loop never ends by itself. It stops only when pollingJob or viewModelScope
                // is cancelled.
                while (true) {
                    delay(intervalMs)
                    emit(Unit)
                }
            }
                .flowOn(coroutineDispatchers.default + CoroutineErrors.exceptionHandler)
                .onEach {
                    // LiveData.value may only be set on the main thread, so the tick switches to
                    // the main dispatcher to set it.
                    withContext(coroutineDispatchers.main) {
                        mutableRefresh.value = Unit
                    }
                }
                .launchIn(viewModelScope)
        }
    }
}
