/*
 * Loads the first page of a news category together with the News1 and News2 content blocks and
 * publishes both as ViewState through LiveData. loadCategory zips the two loads and wraps the
 * result in a Resource stream on the io scheduler. On the ui scheduler it copies each emission
 * into the state, along with the category id that later refreshes fall back on. State starts
 * non-null and holds the fixed filter list from construction.
 */
package app.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.article.ArticleFeedApi
import app.article.ResponseMappers
import app.article.typed
import app.bridge.model.ContentBlockItem
import app.bridge.model.ContentItem
import app.events.EventBus
import app.filter.Filter
import bridge.BridgeMediator
import com.incrowd.icutils.utils.ui.UIEvent
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import kotlin.Pair
import logging.ErrorLogger
import resource.BaseResourceSource
import resource.Resource
import resource.delayLoading
import resource.transformData
import app.util2.BaseViewModel
import io.reactivex.Observable

class NewsBridgeViewModel(
    val navigator: EventBus,
    private val bridgeDataSource: ArticleFeedApi,
    private val bridgeMediator: BridgeMediator,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler,
    private val bridgeId: String
) : BaseViewModel() {

    /**
     * It is seeded with a default ViewState, so state.value is non-null from the start, and every
     * update copies currentState so untouched fields carry over.
     */
    val mutableState = MutableLiveData<ViewState>(ViewState())
    val state: LiveData<ViewState> = mutableState

    val mutableEvents = MutableLiveData<UIEvent<BridgeEvent>>()
    val events: LiveData<UIEvent<BridgeEvent>> = mutableEvents

    sealed class BridgeEvent {
        object LoadMoreFailed : BridgeEvent()
    }

    /**
     * articles stays null until loadCategory emits, pcbs holds the content blocks from the same
     * load, and every emission sets initialLoad to true.
     */
    data class ViewState(
        val articles: Resource<List<ContentItem>>? = null,
        val pcbs: List<ContentBlockItem> = listOf(),
        val showLoadMoreIndicator: Boolean = false,
        val filters: List<Filter> = emptyList(),
        val currentLoadNewsCategoryId: String? = null,
        val initialLoad: Boolean = false
    )

   /**
    * FilterSelectedHandler checks the first entry's id to load the default category.
    */
   private fun createNewsFilters(): List<Filter> {
        return listOf(Filter("RESET_FILTER_ID",  uk.co.tallevel.fli.palace.R.string.news_reset_filter),

            Filter("8b64bf0b-73d4-48e5-b953-6a17f736ce85",  uk.co.tallevel.fli.palace.R.string.news_academy_filter),
            Filter("e7ba03ee-3584-4551-91b3-92acf93c7fda",  uk.co.tallevel.fli.palace.R.string.news_features_filter),
            Filter("a07572ca-7fef-469e-ad69-0c44482fc057",  uk.co.tallevel.fli.palace.R.string.news_club_filter),
            Filter("2dcbcbf1-d614-47fa-b409-872548e0c052",  uk.co.tallevel.fli.palace.R.string.news_first_team_filter),
            Filter("bd6204a1-6951-4d27-9b40-58b6000d25d5",  uk.co.tallevel.fli.palace.R.string.news_foundation_filter),
            Filter("92469cfc-bc45-4555-ae31-7447b0104d45",  uk.co.tallevel.fli.palace.R.string.news_tickets_filter),
            Filter("1d6191d1-4b40-4663-b382-13d7f3de57a4",  uk.co.tallevel.fli.palace.R.string.news_premium_tickets_filter),
            Filter("00cf7dfc-1791-4000-a86c-8e4458997a1d",  uk.co.tallevel.fli.palace.R.string.news_women_filter)

        )
    }

    init {
        mutableState.value = currentState().copy(
            filters = createNewsFilters()
        )
    }

    /**
     * This throws IllegalArgumentException if state holds null, which the seeded value and copy
     * updates avoid.
     */
    fun currentState(): ViewState = requireNotNull(state.value)

    /** The category loaded last (the filter pick), which further pages and the pull to refresh use. */
    fun currentCategoryId(): String? = currentState().currentLoadNewsCategoryId

    /** Pull to refresh: loads the given category, or the current one, from its first page again. */
    fun refresh(category: String?) = loadCategory(category)

    /**
     * For example, loadCategory(null) after category X has loaded reloads page 0 of X, and before
     * any load it returns without fetching.
     */
    fun loadCategory(category: String?) {
        // Without an explicit category, reload the one loaded last
        val categoryToLoad = category ?: currentState().currentLoadNewsCategoryId ?: return

        val articlesResponse = fetchContentPage(categoryToLoad, 0)
        val content = bridgeMediator.loadContentBlocks(listOf("News1", "News2"))

        // zip waits for both Singles, so articles and blocks arrive together as one Pair.
        val data = Single.zip(articlesResponse, content, ContentFilter)

        // articles takes the Pair's first list through PairToListMapper, and pcbs takes its second
        // or an empty list while no data is present. Stream errors go to ErrorLogger.
        val disposable = Observable.create(SingleToObservable(data, null)).delayLoading().subscribeOn(ioScheduler).observeOn(uiScheduler).subscribeBy(onError = SubscribeErrorReference.INSTANCE, onNext = { resource ->
            mutableState.value = currentState().copy(
                    articles = resource.transformData(PairToListMapper) as Resource<List<ContentItem>>,
                    pcbs =  resource.data?.second ?: listOf(),
                    currentLoadNewsCategoryId = categoryToLoad,
                    initialLoad = true)
        })

        // BaseViewModel can dispose it, but a repeated call starts another stream without
        // cancelling the earlier one.
        disposables.add(disposable)
    }

    /**
     * This queries the given page of the category for this bridgeId at 25 articles per page, with
     * every other argument null.
     */
    fun fetchContentPage(category: String, page: Int): Single<List<ContentItem>> {
        return bridgeDataSource.queryArticles(
            bridgeId,
            null,
            null,
            null,
            null,
            category,
            null,
            null,
            null,
            null,
            page,
            25,
            null)
            .map(ResponseMappers.articleResults.typed())
    }

    object ContentFilter : BiFunction<List<ContentItem>, List<ContentBlockItem>, Pair<List<ContentItem>, List<ContentBlockItem>>> {
        fun test(items: List<ContentItem>, adverts: List<ContentBlockItem>): Pair<List<ContentItem>, List<ContentBlockItem>> {
            return items to adverts
        }

        override fun apply(t1: List<ContentItem>, t2: List<ContentBlockItem>): Pair<List<ContentItem>, List<ContentBlockItem>> {
            return test(t1, t2)
        }
    }

    /**
     * This logs errors through ErrorLogger, and loadCategory passes INSTANCE as onError.
     */
    class SubscribeErrorReference : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) = ErrorLogger.e(error)
        companion object {
            val INSTANCE = SubscribeErrorReference()
        }
    }

    // Feeds the emitter from the given Single through a resource source
    class SingleToObservable<T>(
        private val single: Single<T>,
        o: kotlin.Any?
    ) : ObservableOnSubscribe<Resource<T>> {

        /**
         * This binds an anonymous BaseResourceSource to this emitter, with loadSingle returning
         * the wrapped Single, and leaves emission to that base class.
         */
        override fun subscribe(emitter: ObservableEmitter<Resource<T>>){
            object : BaseResourceSource<T>(value = null as T, emitter = emitter) {
                override fun loadSingle(): Single<T> {
                    return single
                }
            }
        }

    }
}
