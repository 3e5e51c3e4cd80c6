/*
 * Turns an Rx Single into an Observable of Resource values: each subscription creates a
 * BaseResourceSource bound to that emitter, whose loadSingle returns the wrapped Single.
 */
package tickets

import resource.BaseResourceSource
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import resource.Resource

class SingleObservable<T>(private val single: Single<T>) : ObservableOnSubscribe<Resource<T>> {

    override fun subscribe(source: ObservableEmitter<Resource<T>>) {
        object : BaseResourceSource<T>(null, emitter = source) {
            override fun loadSingle() = single
        }
    }
}
