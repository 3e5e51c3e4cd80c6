/*
 * Adapts a Single to an ObservableOnSubscribe. Each subscription constructs a SingleSourceEmitter
 * around the emitter, and that BaseResourceSource gets the wrapped Single from loadSingle;
 * constructing it is the only work subscribe does.
 */
package app.articles

import io.reactivex.ObservableEmitter
import io.reactivex.Single
import resource.BaseResourceSource

class SingleToObservable<T : Any> constructor(private val single: Single<T>, owner: Any?) :
  io.reactivex.ObservableOnSubscribe<T> {
  override fun subscribe(emitter: ObservableEmitter<T>) {
    SingleSourceEmitter(null, emitter, this, emitter)
  }

  class SingleSourceEmitter<T : Any> constructor(
    initialData: Any?,
    emitter: ObservableEmitter<T>,
    private val source: SingleToObservable<T>,
    private val observer: ObservableEmitter<T>
  ) : BaseResourceSource<T, Any>(initialData, emitter) {
    override fun loadSingle(): Single<out Any> {
      return source.single
    }
  }
}
