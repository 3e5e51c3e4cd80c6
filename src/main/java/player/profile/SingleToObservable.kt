package player.profile

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import resource.BaseResourceSource

/** Feeds the given [Single] to each subscriber's emitter through a [BaseResourceSource]. */
class SingleToObservable<T>(
    private val single: Single<T>
) : ObservableOnSubscribe<T> {
    /**
     * Each subscriber gets its own source object, so the Single is subscribed once per subscriber.
     */
    override fun subscribe(emitter: ObservableEmitter<T>) {
        object : BaseResourceSource<T>(null, emitter) {
            override fun loadSingle() = single
        }
    }
}
