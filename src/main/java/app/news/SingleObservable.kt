/*
 * Adapts a Single into an Observable source: each subscription creates a BaseResourceSource bound
 * to that emitter, and its loadSingle returns the given Single.
 */
package app.news

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import resource.BaseResourceSource

class SingleObservable<T>(
    private val source: Single<T>,
    @Suppress("UNUSED_PARAMETER") tag: Any?
) : ObservableOnSubscribe<T> {
    override fun subscribe(emitter: ObservableEmitter<T>) {
        object : BaseResourceSource<T>(emitter = emitter) {
            override fun loadSingle(): Single<T> = source
        }
    }
}
