/*
 * Fetches polls through BridgeMediator, resolves linked blocks for the config's linkedIds, and
 * takes the first blocks as a list of ContentBlock. The request is wrapped in a resource
 * observable, and each of its loading, value and error emissions is copied into the polls field of
 * the state LiveData.
 */
package polls

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.article.ResponseMappers
import app.article.typed
import com.cysanix.bridge.core.domain.models.Article
import bridge.BridgeMediator
import app.bridge.LinkedBlocksMapper
import app.bridge.model.BridgeConfig
import app.util2.BaseViewModel
import logging.ErrorLogger
import com.cysanix.bridge.core.domain.models.ContentBlock
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import resource.BaseResourceSource
import resource.Resource
import resource.delayLoading

class PollsViewModel @Inject constructor(
    private val bridgeMediator: BridgeMediator,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler

) : BaseViewModel() {

    /**
     * Starts non-null and is only ever replaced by copies, so the requireNotNull in bridgeValue
     * always succeeds.
     */
    private val mutableState = MutableLiveData<ViewState>(ViewState())
    val state: LiveData<ViewState> = mutableState

    /**
     * Each call starts a new subscription added to disposables; earlier subscriptions are not
     * disposed here, so their emissions can still reach the state.
     */
    fun loadPolls(config: BridgeConfig) {
        val polls = SingleFlatMap(
            bridgeMediator.fetchPolls(),
            LinkedBlocksMapper(bridgeMediator, config.linkedIds)
        ).map(ResponseMappers.firstBlocks.typed<List<Article>, List<ContentBlock>>())

        // Wraps the request in a resource source that emits loading, value and error states.
        ObservableCreate(ObservableOnSubscribe<Resource<List<ContentBlock>>> { emitter ->
            object : BaseResourceSource<List<ContentBlock>>(null, emitter) {
                override fun loadSingle(): Single<List<ContentBlock>> = polls
            }
        })
            .delayLoading()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(onError = ErrorLogger::e, onNext = bridgeValue())
            .addTo(disposables)
    }

    /**
     * Each emission replaces polls in a copy of the current state, so the latest Resource always
     * wins.
     */
    private fun bridgeValue(): (Resource<List<ContentBlock>>) -> Unit {
        return {
            val current = requireNotNull(state.value)
            mutableState.value = current.copy(polls = it)
        }
    }

    data class ViewState(
        val polls: Resource<List<ContentBlock>>? = null
    )

}
