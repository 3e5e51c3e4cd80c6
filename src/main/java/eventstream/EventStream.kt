/*
 * Wraps a serialized PublishSubject, so callers can push events and subscribe like any Observable.
 */
package eventstream

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A hot stream of events: each emitted event goes to the observers subscribed at that moment, and
 * nothing is replayed to later ones. Emitting is safe from any thread.
 */
class EventStream<T : Any> : Observable<T>() {
    /**
     * toSerialized makes concurrent onNext calls reach observers one at a time.
     */
    private val subject = PublishSubject.create<T>().toSerialized()

    fun emit(event: T) {
        subject.onNext(event)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }
}
