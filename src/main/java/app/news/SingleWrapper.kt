/*
 * Turns a Single into an Observable of Resource states for Observable.create, as the news
 * fragment's page loads use it; each subscribe builds a SingleWrapperSource bound to that emitter.
 */
package app.news

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import resource.BaseResourceSource
import resource.Resource

class SingleWrapper<T>(val single: Single<T>) : ObservableOnSubscribe<Resource<T>> {

    /** The news list's page form (NewsFragment's PageObservable); the second argument is not read. */
    constructor(single: Single<T>, @Suppress("UNUSED_PARAMETER") tag: Any?) : this(single)

    /**
     * Starts with null data via an unchecked cast and serves the wrapped Single to
     * BaseResourceSource.
     */
    inner class SingleWrapperSource(emitter: ObservableEmitter<Resource<T>>) : BaseResourceSource<T>(null as T, emitter) {

        override fun loadSingle(): Single<T> {
            return single
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Resource<T>>) {
        SingleWrapperSource(emitter)
    }
}
