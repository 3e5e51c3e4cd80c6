/*
 * Suspends the caller until a SingleSource delivers: success resumes with the value, error resumes
 * by throwing it. Cancelling the coroutine disposes the subscription, once onSubscribe has
 * supplied it.
 */
package app.callaza

import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> SingleSource<T?>.awaitSingle(): T? =
    suspendCancellableCoroutine { cont ->
        subscribe(object : SingleObserver<T?> {
            override fun onSubscribe(d: Disposable) {
                // If the coroutine is already cancelled, the handler runs at once and disposes the
                // new subscription.
                cont.invokeOnCancellation(DisposeOnCancel(d))
            }

            override fun onSuccess(value: T & Any) {
                cont.resume(value)
            }

            override fun onError(e: Throwable) {
                cont.resumeWithException(e)
            }
        })
    }
