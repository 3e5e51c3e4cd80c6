/*
 * Holds the news list state as LiveData and loads it in the background. loadArticles fetches page
 * 0 via fetchPage, turns the Single into a Resource stream with SingleAsObservable, and on the ui
 * scheduler replaces the articles in viewState while keeping the load-more flag. One-off events go
 * out separately through events.
 */
package app.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.article.ArticleFeedApi
import app.article.MappingFunction
import app.article.typed
import app.bridge.model.BridgeConfig
import app.bridge.model.ContentItem
import app.events.EventBus
import app.util2.BaseViewModel
import com.incrowd.icutils.utils.ui.UIEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import resource.BaseResourceSource
import resource.Resource
import resource.delayLoading

class NewsViewModel(
    val navigator: EventBus,
    private val bridgeDataSource: ArticleFeedApi,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler,
) : BaseViewModel() {

    data class ViewState(
        val articles: Resource<List<ContentItem>>? = null,
        val showLoadMoreIndicator: Boolean = false
    )

    /**
     * Starts with an empty ViewState so currentState's requireNotNull holds from the first read.
     */
    val mutableViewState: MutableLiveData<ViewState> = MutableLiveData(ViewState())
    val viewState: LiveData<ViewState> = mutableViewState

    val currentState: ViewState
        get() = requireNotNull(viewState.value)

    sealed class ViewEvent {
        object EmptyEvent : ViewEvent()
    }

    val mutableEvents = MutableLiveData<UIEvent<ViewEvent>>()
    val events: LiveData<UIEvent<ViewEvent>> = mutableEvents

    /**
     * Replaces the articles outright, unlike ArticlesMerger, which appends a page to them.
     */
    fun loadArticles(bridgeId: String, config: BridgeConfig) {
        Observable.create(
            SingleAsObservable(
                fetchPage(
                    bridgeId,
                    config,
                    0
                )
            )
        )
            .delayLoading()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(onError = ThrowableLogger) { result: Resource<List<ContentItem>> -> mutableViewState.value = ViewState(result, currentState.showLoadMoreIndicator) }
            .addTo(disposables)
    }

    /**
     * linkedIds becomes key:values pairs, sorted and joined by ';', so {b=[2,3], a=[1]} gives
     * "a:1;b:2,3" whatever the map order; null config fields are passed as null. pageNo goes
     * straight into offset and each page asks for 25 items.
     */
    fun fetchPage(bridgeId: String, config: BridgeConfig, pageNo: Int): Single<List<ContentItem>> {
        return bridgeDataSource.queryArticles(
            clientId = bridgeId,
            linkedIds = config.linkedIds?.map { "${it.key}:${it.value.joinToString(",")}" }?.sorted()?.joinToString(";"),
            categoryIds = config.categories?.joinToString(","),
            isFeatured = config.singlePage,
            offset = pageNo,
            limit = 25
        ).map(MappingFunction(config).typed())
    }

    /**
     * Each subscription builds a new source bound to that emitter, with null as the initial data
     * through an unchecked cast; emitting is left to BaseResourceSource.
     */
    private class SingleAsObservable<T>(val single: Single<T>) : ObservableOnSubscribe<Resource<T>> {

        inner class SingleAsObservableSource(emitter: ObservableEmitter<Resource<T>>) : BaseResourceSource<T>(null as T, emitter) {

            override fun loadSingle(): Single<T> {
                return single
            }
        }

        override fun subscribe(emitter: ObservableEmitter<Resource<T>>) {
            SingleAsObservableSource(emitter)
        }
    }

    private object ThrowableLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            timber.log.Timber.e(p1)
        }
    }

}
