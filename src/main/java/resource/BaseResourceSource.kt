package resource

import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

abstract class BaseResourceSource<T>(
    val value: T,
    private val emitter: ObservableEmitter<Resource<T>>
) {
    private val disposables = CompositeDisposable()

    abstract fun loadSingle(): Single<T>

    /**
     * Emits a loading state with the initial value when subscribed, then one success or error
     * result, then completes.
     */
    init {
        disposables.b(loadSingle()
            .i(SuccessMapper.getInstance<T>())
            .k(ErrorMapper(this))
            .d { emitter.c(Resource(ResourceStatus2.LOADING, value, null)) }
            .e { emitter.c(it as Resource<T>); emitter.onComplete() }
            .m())
        // Disposing the emitter also disposes the pending load.
        emitter.b { disposables.d() }
    }
}
