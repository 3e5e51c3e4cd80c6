/*
 * Drives the home screen by fetching articles, content blocks, membership buttons, two video feeds
 * and live streams, then following a fixture flow and writing each emission, with those fetched
 * values, into one ViewState held in LiveData. Each section is fetched inside runCatching, so a
 * failing source falls back to an empty list or null instead of stopping the load. getAllData
 * cancels its previous job first, so a refresh replaces the running fixture collection rather than
 * adding another. When the fixture falls on today, startPolling reruns getAllData on a timer, and
 * a non-null pollingJob keeps later emissions from starting a second timer.
 */
package home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.entitlements.EntitlementsDataSource
import app.account.OnboardingPrefs
import app.article.ArticleFeedApi
import app.util2.BaseViewModel
import bridge.BridgeMediator
import app.bridge.model.ContentBlockItem
import app.bridge.model.ContentItem
import app.bridge.model.FixtureItem
import app.util2.CoroutineDispatchers
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import app.events.EventBus
import app.events.RemoteConfigUrls
import datasource.CloudMatrixDataSource as CysaDexDataSource
import datasource.LiveStreamDataSource
import app.feed.model.LiveStream
import com.cysanix.notification.tags.core.data.models.DeviceTag
import app.tags.TagsMediator
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import home.feed.ArticleMapper
import io.reactivex.Scheduler
import io.reactivex.Single
import java.time.LocalDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import resource.Resource
import resource.ResourceStatus2
import resource.delayLoading
import uk.co.tallevel.fli.palace.BuildConfig
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource

class HomeViewModel(
    val navigator: EventBus,
    private val fixturesRepository: FootballFixturesRepo,
    private val bridgeDataSource: ArticleFeedApi,
    private val bridgeMediator: BridgeMediator,
    val tagsMediator: TagsMediator,
    val prefsManager: OnboardingPrefs,
    private val cysaDexDataSource: CysaDexDataSource,
    private val entitlementsDataSource: EntitlementsDataSource,
    private val liveStreamDataSource: LiveStreamDataSource,
    private val remoteConfigManager: RemoteConfigUrls,
    val tracker: AnalyticsTracker,
    val broadcastersDataSource: BroadcastersDataSource,
    val coroutineDispatchers: CoroutineDispatchers,
    val teamId: String,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler,
) : BaseViewModel() {
    /**
     * Starts with a default ViewState so currentState's requireNotNull holds from construction;
     * each update copies the current value.
     */
    val mutableState = MutableLiveData(ViewState())
    val state: LiveData<ViewState>
        get() = mutableState

    val mutableEvents = MutableLiveData<UIEvent<HomeEffect>>()
    val events: LiveData<UIEvent<HomeEffect>>
        get() = mutableEvents

    /**
     * Job of the latest getAllData run; the fixture collection is launched in its scope, so
     * cancelling it stops that collection too.
     */
    var articlesJob: Job? = null

    /**
     * Timer set by startPolling; while it is non-null, fixture emissions never start another.
     */
    var pollingJob: Job? = null

    data class ViewState(
        val currentFixture: Resource<FixtureItem>? = null,
        val articles: List<ContentItem> = emptyList(),
        val pcbs: List<ContentBlockItem> = listOf(),
        val ctaButtons: HomeButtons? = null,
        val latestVideos: List<ContentItem> = emptyList(),
        val matchHighlights: List<ContentItem> = emptyList(),
        val liveStreams: List<LiveStream>? = null,
        val showLoadMoreIndicator: Boolean = false,
    )

    sealed class HomeEffect {
        object NavigateEffect : HomeEffect()
        object DismissEffect : HomeEffect()
    }

    /**
     * Throws if the state holds null, which the default given to mutableState prevents unless null
     * is set later.
     */
    fun currentState() = requireNotNull(state.value)

    fun getAllData() {
        articlesJob?.cancel()
        articlesJob = viewModelScope.launch(coroutineDispatchers.default + CoroutineErrors) {
            // Any error, including a failed Single, gives an empty list rather than ending the
            // load.
            val articles = kotlin.runCatching { fetchFeedArticles(0).await() }.getOrElse { emptyList() }

            // Content blocks for four named slots are fetched in one call; a failure leaves the
            // list empty.
            val pcbs = kotlin.runCatching {
                bridgeMediator.getContentBlocks(
                    listOf(
                        "Home1",
                        "Home2",
                        "Home3",
                        "Home4",
                    ),
                ).await()
            }.getOrElse { emptyList() }

            // A failure gives null, so ctaButtons stays unset instead of showing a guess.
            val ctaButtons = kotlin.runCatching { hasMembership() }.getOrNull()

            // Both video sections go through loadFeedItems; a failure empties only that section.
            val latestVideos = kotlin.runCatching { loadFeedItems("135a9bb0-6d43-4446-94c9-88a996e3a686") }.getOrElse { emptyList() }

            val matchHighlights = kotlin.runCatching { loadFeedItems("71db0c84-c8a8-48fe-9be3-132d34e295d2") }.getOrElse { emptyList() }

            // Takes the data of the first emission that is not LOADING; if the flow ends without
            // one, or throws, liveStreams is null.
            val liveStreams = kotlin.runCatching {
                liveStreamDataSource.getLiveStreams(15)
                    .filter { it.status != ResourceStatus2.LOADING }
                    .map { it.data }
                    .firstOrNull()
            }.getOrNull()

            // Each fixture value becomes a SUCCESS resource; LOADING is emitted before the first,
            // and an exception ends the flow with an ERROR resource carrying it.
            fixturesFlow()
                .map { Resource(ResourceStatus2.SUCCESS, it, null) }
                .onStart { emit(Resource(ResourceStatus2.LOADING, null, null)) }
                .catch { emit(Resource(ResourceStatus2.ERROR, null, it)) }
                .delayLoading()
                .onEach { fixture ->
                    // are we playing today?
                    if (pollingJob == null) {
                        // Today means the same day of year and the same year by the device clock;
                        // a missing fixture or date counts as not today.
                        val isToday = fixture.data?.date?.let { date ->
                            val now = LocalDateTime.now()
                            date.dayOfYear == now.dayOfYear && date.year == now.year
                        } ?: false
                        if (isToday) {
                            startPolling()
                        }
                    }

                    // LiveData.value may only be set on the main thread, so the state write
                    // switches there.
                    withContext(coroutineDispatchers.main) {
                        mutableState.value = currentState().copy(
                            currentFixture = fixture,
                            articles = articles,
                            pcbs = pcbs,
                            ctaButtons = ctaButtons,
                            latestVideos = latestVideos,
                            matchHighlights = matchHighlights,
                            liveStreams = liveStreams,
                        )

                        // Broadcasters are requested per emission with a date, in a separate
                        // coroutine, and put on the fixture card; a failure there is only logged.
                        fixture.data?.let { fixtureItem ->
                            fixtureItem.date?.toLocalDate()?.let { date ->
                                viewModelScope.launch(coroutineDispatchers.io) {
                                    // Launched in viewModelScope, not in the articles job, so a
                                    // refresh does not cancel a broadcaster request already
                                    // running.
                                    LoadBroadcasterWork(this@HomeViewModel, fixtureItem, date).run()
                                }
                            }
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * The second flag is true only when no entitlement is named "membership"; an empty entitlement
     * list gives HomeButtons(true, true).
     */
    private suspend fun hasMembership(): HomeButtons {
        val hasMembership = entitlementsDataSource.getEntitlements()
            .any { it.entitlementName == "membership" }
        return HomeButtons(true, !hasMembership)
    }

    private fun fixturesFlow(): Flow<FixtureItem?> {
        // The combined flow emits again whenever either the fixtures or the tags emit, pairing the
        // latest value of each.
        return flow { MatchesTodayFlow(this@HomeViewModel).invokeSuspend(this) }
            .combine(tagsMediator.tags) { fixtures, tags -> CurrentFixtureLambda(fixtures, tags).invokeSuspend() }
    }

    private suspend fun loadFeedItems(id: String): List<ContentItem> {
        // Requests the feed with 0 and 12 and takes the first non-loading result; duplicate ids
        // are then dropped, keeping the first item of each.
        val feed = cysaDexDataSource.getFeed(id, 0, 12)
            .filter { it.status != ResourceStatus2.LOADING }
            .map { it.data }
            .firstOrNull()
        return ArticleMapper.toVideoItems(feed?.items?.distinctBy { item -> item.id } ?: emptyList())
    }

    fun fetchFeedArticles(final_count: Int): Single<List<ContentItem>> {
        // Any ENVIRONMENT value other than "prod" selects the second feed id.
        val feedId = if (BuildConfig.ENVIRONMENT == "prod") "605de075f26b5c5b463f377c" else "605ddadb46a7f504e7db718e"
        return bridgeDataSource.getFeedArticles(null, feedId, final_count, null)
            .map { article -> article.map { it.toContentItem() } }
    }

    /**
     * The interval is in seconds: the default 30 becomes 30000 ms for delay, and null cancels any
     * running timer without starting a new one.
     */
    fun startPolling(refreshInterval: Long? = 30L) {
        pollingJob?.cancel()
        val refreshTime = refreshInterval?.let { it * 1000 }
        refreshTime?.also { interval ->
            // ticks once per interval and reloads the screen data
            pollingJob = flow {
                // The loop ends only when pollingJob is cancelled or viewModelScope is cleared;
                // each tick restarts the whole load.
                while (true) {
                    delay(interval)
                    emit(Unit)
                }
            }
                .flowOn(coroutineDispatchers.default + CoroutineErrors)
                .onEach { getAllData() }
                .launchIn(viewModelScope)
        }
    }

    // ---- the names the home screen's files call ----
    val fixturesRepo get() = fixturesRepository
    val dispatcherProvider get() = coroutineDispatchers

    /** The first load and the pull-to-refresh (the fragment's name for [getAllData]). */
    fun loadAllData() = getAllData()

    /**
     * Events from the home screen go straight to the shared EventBus.
     */
    fun post(event: app.events.BusEvent) = navigator.post(event)

    fun shareContent(item: ContentItem) = ShareContentReference(this).invoke(item)

    fun openLiveStream(stream: LiveStream) = PlayLiveStreamReference(this).invoke(stream)

    /** The bell on the fixture card: the alert tag set or cleared ([turnOn]), then the one-time prompt. */
    suspend fun toggleFixtureNotificationsCoroutine(tag: DeviceTag, fixture: FixtureItem, turnOn: Boolean) =
        toggleFixtureNotifications(this, tag, fixture, isUnsubscribing = !turnOn)
}
