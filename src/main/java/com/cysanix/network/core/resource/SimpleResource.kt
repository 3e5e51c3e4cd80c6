/*
 * Runs one fetch through an emitter as soon as the object is built: loading with previousData,
 * then a single success or error Resource, then completion. Subclasses only supply getData. The
 * work runs on ioScheduler, results are delivered on uiScheduler, and the emitter's cancellation
 * clears the held subscription.
 */
package com.cysanix.network.core.resource

import android.annotation.SuppressLint
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("CheckResult")
abstract class SimpleResource<T : Any>(
    private val previousData: T?,
    private val emitter: ObservableEmitter<Resource<T>>,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) {

    abstract fun getData(): Single<T>

    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            fetchData()
                .doOnSubscribe { emitter.onNext(Resource.loading(previousData)) }
                .doOnSuccess {
                    // onErrorReturn turns failures into items, so errors also arrive here and the
                    // emitter never receives onError.
                    emitter.onNext(it)
                    emitter.onComplete()
                }
                .subscribe())

        // Disposing downstream clears the composite, which cancels a fetch that is still in
        // flight.
        emitter.setCancellable {
            disposables.clear()
        }
    }

    /**
     * For example, if getData fails with previousData X, this emits Resource.error(X, throwable).
     */
    private fun fetchData(): Single<Resource<T>> = getData()
        .map<Resource<T>> { Resource.success(it) }
        .onErrorReturn { Resource.error(previousData, it) }
        .subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
}
