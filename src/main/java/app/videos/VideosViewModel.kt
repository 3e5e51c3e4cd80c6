/*
 * ViewModel for a video screen that keeps one ViewState in LiveData and replaces it with copies on
 * the main thread. loadInitial starts three independent loads: the first page of videos through a
 * coroutine Flow, content blocks through Rx, and live streams through a one-shot coroutine.
 * loadMore appends later pages to the list and ignores results once the current request has
 * changed. Clicks, shares and live streams are turned into events posted on navigator, and
 * one-shot ViewEvents go out through events. loadMore does nothing until a first page has arrived,
 * because it needs the current request and the current page data.
 */
package app.videos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bridge.model.ContentBlockItem
import app.bridge.model.ContentItem
import app.bridge.model.VideoEntry
import app.bridge.model.VideoPageItem
import app.events.CoroutineErrors
import app.events.EventBus
import app.events.VideoEvent2
import app.feed.model.FeedPage
import app.filter.Filter
import app.util2.BaseViewModel
import app.util2.CoroutineDispatchers
import datasource.CloudMatrixDataSource as CysaDexDataSource
import com.incrowd.icutils.utils.ui.UIEvent
import home.ContentSharer
import home.feed.ArticleMapper
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import datasource.LiveStreamDataSource
import bridge.BridgeMediator
import resource.Resource
import resource.ResourceStatus2
import resource.delayLoading
import resource.delayLoading
import resource.isError
import resource.isLoading
import resource.transformData
import rxresource.combineWithLocaleOnLanguageChange
import app.event.LiveStream
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import uk.co.tallevel.fli.palace.R

class VideosViewModel(
        private val bridgeMediator: BridgeMediator,
        private val cysaDexDataSource: CysaDexDataSource,
        private val liveStreamDataSource: LiveStreamDataSource,
        val navigator: EventBus,
        private val dispatchers: CoroutineDispatchers,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler
) : BaseViewModel() {

    /**
     * Starts with a ViewState so that state never fails; only copies are assigned afterwards, so
     * the value stays non-null.
     */
    private val mutableState = MutableLiveData(ViewState())
    val viewState: LiveData<ViewState> = mutableState

    val state: ViewState
        get() = requireNotNull(viewState.value)

    private val mutableEvents = MutableLiveData<UIEvent<ViewEvent>>()
    val events: LiveData<UIEvent<ViewEvent>> = mutableEvents

    /**
     * Only the first-page collection is tracked, so a new loadInitial cancels the previous one;
     * loadMore collections are not cancelled here.
     */
    private var initialLoadJob: Job? = null

    init {
        // The first filter carries the reset id, and every other id is a category name that
        // CategorySource(filter) puts into the query.
        mutableState.value = state.copy(
                filters = listOf(
                        Filter(RESET_FILTER_ID, R.string.video_reset_filter),
                        Filter("Match Action", R.string.video_match_action_filter),
                        Filter("Interviews", R.string.video_interviews_filter),
                        Filter("Features", R.string.video_features_filter),
                        Filter("Training", R.string.video_training_filter),
                        Filter("Best Of Palace TV", R.string.video_best_of_palace_tv_filter),
                        Filter("History", R.string.video_history_filter),
                        Filter("Foundation", R.string.video_foundation_filter)
                )
        )
    }

    /**
     * A null source reuses the current request; with neither, the method returns before any of the
     * three loads start.
     */
    fun loadInitial(videoSource: VideoSource?) {
        val loadVideosRequest = videoSource
                ?: state.currentLoadVideosRequest
                ?: return
        initialLoadJob?.cancel()
        initialLoadJob = this.createPagedFlow(loadVideosRequest, 0)
                .map {
                    it.transformData { feedPage ->
                        if (feedPage == null) {
                            null
                        } else {
                            // distinctBy drops items with a repeated id within this page before
                            // they are mapped.
                            VideoPageItem(
                                    videoList = ArticleMapper.toVideoItems(feedPage.items.distinctBy { item -> item.id }),
                                    totalVideos = feedPage.pagination.totalCount
                            )
                        } ?: state.videoPage?.data
                    }
                }.delayLoading()
                .flowOn(Dispatchers.Default + CoroutineErrors.exceptionHandler)
                .onEach {
                    withContext(Dispatchers.Main) {
                        // The request is stored only when a result arrives, so loadMore returns
                        // early until the first emission has been applied.
                        mutableState.value = state.copy(
                                videoPage = it,
                                showLoadMoreIndicator = false,
                                initialLoad = true,
                                currentLoadVideosRequest = loadVideosRequest
                        )
                    }
                }.launchIn(viewModelScope)

        // The content blocks are fetched for two fixed tags, and the current pcb data is passed
        // along. Errors are only printed, so pcb keeps its last value. The subscription is added
        // to disposables.
        bridgeMediator
                .getContentBlocks(
                        tags = listOf(
                                "PalaceTV1",
                                "PalaceTV2"
                        )
                )
                .combineWithLocaleOnLanguageChange(state.pcb?.data)
                .delayLoading()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onNext = { mutableState.value = state.copy(pcb = it) }
                )
                .also {
                    disposables.add(it)
                }

        viewModelScope.launch(dispatchers.io) {
            // This takes the data of the first emission that is not LOADING, which can be null. If
            // the flow ends without such an emission, firstOrNull gives null.
            val liveStreams = liveStreamDataSource.getAllStream(15)
                    .filter { it.status != ResourceStatus2.LOADING }
                    .map { it.data }
                    .firstOrNull()
            // LiveData.value may only be set on the main thread, so each state write here switches
            // to Main.
            withContext(Dispatchers.Main) {
                mutableState.value = state.copy(liveStreams = liveStreams)
            }
        }
    }

    /**
     * page is the index passed straight to the data source. Page 0 is the first page, which
     * loadInitial already requests.
     */
    fun loadMore(page: Int) {
        val currentItems = state.videoPage?.data
                ?: return

        val loadVideosRequest = state.currentLoadVideosRequest
                ?: return

        // The method stops once the list holds exactly the total. For example, with a total of 60
        // and 50 loaded it proceeds, and with 60 loaded it returns.
        if (currentItems.totalVideos == currentItems.videoList.size) return
        createPagedFlow(loadVideosRequest, page)
                .map {
                    it.transformData { feedPage ->
                        if (feedPage == null) {
                            null
                        } else {
                            // The new page is appended to the list as it is when the result
                            // arrives, and distinct() removes equal items. For example, 25
                            // existing items plus 25 new ones, 3 of them equal, give 47.
                            val newList = (state.videoPage?.data?.videoList ?: emptyList())
                                    .plus(ArticleMapper.toVideoItems(feedPage.items.distinctBy { item -> item.id }))
                                    .distinct()
                            VideoPageItem(
                                    videoList = newList,
                                    totalVideos = feedPage.pagination.totalCount
                            )
                        } ?: state.videoPage?.data
                    }
                }
                .delayLoading()
                .flowOn(Dispatchers.Default + CoroutineErrors.exceptionHandler)
                .onEach {
                    withContext(Dispatchers.Main) {
                        // This is an identity check. If loadInitial set a different source
                        // meanwhile, the late page is dropped. refresh(null) keeps the same
                        // object, so pages requested earlier are still applied.
                        if (state.currentLoadVideosRequest !== loadVideosRequest) return@withContext
                        mutableState.value = state.copy(
                                videoPage = it,
                                showLoadMoreIndicator = page != 0 && it.isLoading(),
                                initialLoad = false
                        )
                        // A failed later page is reported as NoMoreItems, and the fallback above
                        // keeps the existing list.
                        if (page != 0 && it.isError()) {
                            mutableEvents.value = UIEvent(ViewEvent.NoMoreItems)
                        }
                    }
                }
                .launchIn(viewModelScope)
    }

    private fun createPagedFlow(videoSource: VideoSource, page: Int): Flow<Resource<out FeedPage>> {
        // Both sources ask for 25 items per page. Category results are sorted by release date,
        // newest first.
        return when(videoSource) {
            is VideoSource.SearchSource -> cysaDexDataSource.search(
                    searchQuery = videoSource.query,
                    page = page,
                    pageSize = 25
            )
            is VideoSource.CategorySource -> cysaDexDataSource.searchSorted(
                    searchQuery = videoSource.query,
                    page = page,
                    pageSize = 25,
                    sortField = "publicationData.releaseFrom",
                    order = "desc"
            )
        }
    }

    fun onVideoClicked(item: ContentItem) {
        // The click is ignored when either the id or the provider is missing.
        val id = item.sourceSystemId ?: return
        val provider = item.sourceSystem ?: return
        navigator.post(VideoEvent2(VideoEntry(id, item.title, true, provider), false))
    }

    /** Pull to refresh: the first page of [videoSource], or of the current source again. */
    fun refresh(videoSource: VideoSource?) = loadInitial(videoSource)

    fun shareContent(contentItem: ContentItem) {
        ContentSharer.share(contentItem, navigator)
    }

    /** Plays a live stream of the carousel: its first media entry, as video unless it is audio. */
    fun playLiveStream(liveStream: LiveStream) {
        // A stream with no media entries is ignored.
        val media = liveStream.mediaData.firstOrNull() ?: return
        // The third VideoEntry argument is true for any media type other than "audio", and
        // "STREAM" is passed as the provider.
        navigator.post(VideoEvent2(VideoEntry(media.entryId, liveStream.name, media.mediaType != "audio", "STREAM"), false))
    }

    data class ViewState(
        val videoPage: Resource<VideoPageItem>? = null,
        val pcb: Resource<List<ContentBlockItem>?>? = null,
        val liveStreams: List<LiveStream>? = null,
        val showLoadMoreIndicator: Boolean = false,
        val initialLoad: Boolean = false,
        val currentLoadVideosRequest: VideoSource? = null,
        val filters: List<Filter> = emptyList()
    ) {
        /**
         * Only videoPage and pcb count, so live streams still loading do not make the state
         * loading.
         */
        val isLoading: Boolean
            get() = arrayOf(
                    videoPage,
                    pcb
            ).any {
                it?.status == ResourceStatus2.LOADING
            }
    }

    sealed class VideoSource(val query: String) {
        class SearchSource(searchQuery: String) : VideoSource(searchQuery)
        class CategorySource(searchQuery: String) : VideoSource(searchQuery) {
            /**
             * The filter id becomes a category query. For example, "Interviews" gives
             * "(metaData.categories:Interviews)".
             */
            constructor(filter: Filter) : this("(metaData.categories:${filter.id})")
        }
    }

    sealed class ViewEvent {
        object NoMoreItems : ViewEvent()
    }

    companion object {
        /**
         * This is the id of the first filter entry, unlike the others, which are category names.
         */
        private const val RESET_FILTER_ID = "RESET_FILTER_ID"
    }
}
