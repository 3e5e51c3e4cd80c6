/*
 * Helpers that wrap a Single as a loading-then-result Resource stream, and that fill empty data in
 * loading and error states with earlier data.
 */
@file:JvmName("SimpleResourceKt")

package com.cysanix.network.core.resource

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private fun <T> Observable<Resource<T>>.retainDataOnLoadingAndError(previousData: T): Observable<Resource<T>> {
    return map {
        // For example, LOADING with null data becomes a copy holding previousData. ERROR carrying
        // Y stays Y. SUCCESS passes through unchanged.
        if (it.status == ResourceStatus.LOADING || it.status == ResourceStatus.ERROR) {
            if (it.data == null) {
                it.copy(data = previousData)
            } else {
                it
            }
        } else {
            it
        }
    }
}

// Wraps this single in a SimpleResource that emits loading, then success or error
private inline fun <reified T : Any> Single<T>.toResource(previousData: T? = null): Observable<Resource<T>> {
    // Each subscription builds a fresh SimpleResource, and its init starts the fetch right away.
    return Observable.create { emitter ->
        object : SimpleResource<T>(previousData, emitter, Schedulers.io(), AndroidSchedulers.mainThread()) {
            // The receiver Single is the data source, so it is subscribed on io and observed on
            // the main thread.
            override fun getData(): Single<T> = this@toResource
        }
    }
}
