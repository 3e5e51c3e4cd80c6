/*
 * Runs one load and reports it on the emitter: LOADING with the current value on subscribe, then
 * SUCCESS or ERROR, then completion.
 */
package resource

import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

abstract class BaseResourceSource<T>(
    val value: T?,
    private val emitter: ObservableEmitter<Resource<T>>
) {
    private val disposables = CompositeDisposable()

    abstract fun loadSingle(): Single<T>

    /**
     * loadSingle runs here, before subclass properties are initialised, so overrides must not
     * depend on them.
     */
    init {
        disposables.add(loadSingle()
            .map(SuccessMapper.getInstance<T>())
            .onErrorReturn(ErrorMapper(this))
            .doOnSubscribe { emitter.onNext(Resource(ResourceStatus2.LOADING, value, null)) }
            .doOnSuccess { emitter.onNext(it); emitter.onComplete() }
            .subscribe())
        // Cancelling the emitter disposes the pending load.
        emitter.setCancellable { disposables.clear() }
    }
}
