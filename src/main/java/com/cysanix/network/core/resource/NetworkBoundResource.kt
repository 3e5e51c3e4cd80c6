/*
 * Turns a caller's local read, remote read, save step and fetch predicate into an Observable of
 * Resource values. On each subscription, the emitter, the io, main-thread and computation
 * schedulers and the four functions are handed to NetworkBoundResourceLambda.
 */
package com.cysanix.network.core.resource

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> networkBoundResource(
    getLocal: () -> Single<T>,
    getRemote: () -> Single<T>,
    saveCallResult: (T) -> Unit,
    shouldFetch: (T) -> Boolean = { true }
): Observable<Resource<T>> {
    // Observable.create runs this block once per subscriber, so each subscriber gets its own
    // NetworkBoundResourceLambda.
    return Observable.create { emitter: ObservableEmitter<Resource<T>> ->
        NetworkBoundResourceLambda(
            emitter,
            Schedulers.io(),
            AndroidSchedulers.mainThread(),
            Schedulers.computation(),
            getLocal,
            getRemote,
            saveCallResult,
            shouldFetch
        )
    }
}
