/*
 * Turns a Single into an Observable of Resource values: each subscription hands its emitter to an
 * anonymous BaseResourceSource whose loadSingle returns that Single.
 */
package home

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import resource.BaseResourceSource
import resource.Resource

class BroadcastObservableSource<T>(private val source: Single<T>) : ObservableOnSubscribe<Resource<T>> {
    override fun subscribe(emitter: ObservableEmitter<Resource<T>>) {
        // The anonymous object is built and never stored, so the subscription's whole effect comes
        // from constructing it with the emitter.
        object : BaseResourceSource<T>(null, emitter) {
            override fun loadSingle(): Single<T> {
                return source
            }
        }
    }
}
