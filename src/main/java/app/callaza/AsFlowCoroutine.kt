/*
 * Bridges an RxJava ObservableSource into a coroutine ProducerScope: invokeSuspend subscribes a
 * FlowObserver, then suspends in awaitClose until the scope is closed. FlowObserver pushes each
 * item into the scope and closes the scope on onError or onComplete. The subscription's Disposable
 * is shared through an AtomicReference: onSubscribe stores it, and DisposeAction, run when the
 * scope closes, swaps in EmptyDisposable and disposes what was stored.
 */
package app.callaza

import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.runBlocking

class AsFlowCoroutine<T : Any>(
    private val source: ObservableSource<out T>
) {
    suspend fun invokeSuspend(scope: ProducerScope<T>) {
        // Holds null until onSubscribe stores the subscription, and EmptyDisposable once
        // DisposeAction has run.
        val channel = AtomicReference<Disposable?>()

        source.subscribe(FlowObserver(scope, channel))

        scope.awaitClose(DisposeAction(channel))
    }

    class DisposeAction(private val channel: AtomicReference<Disposable?>) : Function0<Unit> {
        override fun invoke() {
            // getAndSet makes dispose run at most once; if the scope closes before onSubscribe,
            // the slot already holds EmptyDisposable, so the late compareAndSet fails and that
            // Disposable is disposed at once.
            channel.getAndSet(io.reactivex.internal.disposables.EmptyDisposable.INSTANCE)?.dispose()
        }
    }

    class FlowObserver<T : Any> constructor(
        private val scope: ProducerScope<T>,
        private val channel: AtomicReference<Disposable?>
    ) : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            // Only the first Disposable is kept; a second one, or one arriving after the scope
            // closed, is disposed immediately.
            if (!channel.compareAndSet(null, d)) {
                d.dispose()
            }
        }

        override fun onNext(t: T) {
            // An interrupted send or a closed or cancelled scope drops the value silently instead
            // of passing the exception to RxJava.
            try {
                val result = scope.trySend(t)
                // Falls back to a blocking send when the channel cannot take the value right away
                if (!result.isSuccess && !result.isClosed) {
                    // Blocks the Rx thread that called onNext until send completes, so upstream
                    // waits for the channel.
                    runBlocking {
                        scope.send(t)
                    }
                }
            } catch (_: InterruptedException) {
            } catch (_: ClosedSendChannelException) {
            } catch (_: CancellationException) {
            }
        }

        override fun onError(e: Throwable) {
            scope.close(e)
        }

        override fun onComplete() {
            scope.close()
        }
    }
}
