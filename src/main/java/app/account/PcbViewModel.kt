/*
 * Fetches the content block for one slug through BridgeMediator and exposes it as LiveData. The
 * fetch is delayed, runs on the IO scheduler and delivers on the UI scheduler. PcbListUpdater
 * stores the first item, while errors go to LogErrorFunction and leave pcb untouched.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bridge.model.ContentBlockItem
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import bridge.BridgeMediator
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.util2.BaseViewModel

class PcbViewModel(
    private val bridgeMediator: BridgeMediator,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : BaseViewModel() {

    internal val mutablePcb = MutableLiveData<ContentBlockItem>()

    val pcb: LiveData<ContentBlockItem> = mutablePcb

    /**
     * delay holds the result back before delivery; with the default, a result arrives 500 ms after
     * the fetch completes.
     */
    fun loadPcb(slug: String, delay: Long = 500L) {
        // Each call starts a new subscription added to the inherited disposables; earlier calls
        // are not cancelled, so the last result to arrive wins.
        bridgeMediator.fetchPcb(listOf(slug))
            .delay(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(
                onError = LogErrorFunction,
                onSuccess = PcbListUpdater(this)
            )
            .addTo(disposables)
    }
}
