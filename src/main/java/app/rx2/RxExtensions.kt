/*
 * Subscribe helpers that turn Kotlin lambdas into RxConsumer and RxAction callbacks. The three
 * noop values act as sentinels. Each helper compares its arguments to them by reference and swaps
 * in RxDefaults callbacks instead of wrapping them. Only these exact instances count, so a new
 * empty lambda is still wrapped.
 */
package app.rx2

import app.request.AuthLogoutRequest
import app.rxdefaults.RxDefaults
import app.rxfunc.RxAction
import app.rxfunc.RxConsumer
import app.rxobservers.ActionCompletableObserver
import app.rxobservers.NoOpCompletableObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Typed on Any so one instance can be the default for any T, since a (Any) -> Unit is accepted
 * where a (T) -> Unit is expected.
 */
val noopOnNext: (Any) -> Unit = {}
val noopOnError: (Throwable) -> Unit = {}
val noopOnComplete: () -> Unit = {}

fun <T : Any> Single<T>.subscribeBy(onError: (Throwable) -> Unit = noopOnError,
                              onSuccess: (T) -> Unit = noopOnNext): Disposable = let {
    // A default onError is replaced by RxDefaults.DEFAULT_ERROR_CONSUMER, not by an empty
    // consumer.
    val successConsumer: RxConsumer<in T> = if (onSuccess === noopOnNext) RxDefaults.EMPTY_CONSUMER else FunctionConsumer(onSuccess)
    val errorConsumer: RxConsumer<in Throwable> = if (onError === noopOnError) RxDefaults.DEFAULT_ERROR_CONSUMER else FunctionConsumer(onError)
    it.subscribe(successConsumer, errorConsumer)
}

fun AuthLogoutRequest.subscribeCompletable(onError: (Throwable) -> Unit,
                                           function: () -> Unit): Disposable {

    // Neither parameter has a default, so callers reach the first two branches only by passing the
    // noop values explicitly. Any other onError goes through subscribeCallbacks.
    return when {
        onError === noopOnError && function === noopOnComplete -> {
            val disposable = NoOpCompletableObserver()
            subscribeObserver(disposable)
            disposable
        }
        onError === noopOnError -> {
            val disposable = ActionCompletableObserver(FunctionAction(function))
            subscribeObserver(disposable)
            disposable
        }
        else -> {
            val completeAction: RxAction = if (function === noopOnComplete) RxDefaults.EMPTY_ACTION else FunctionAction(function)
            val disposable = subscribeCallbacks(completeAction, FunctionConsumer(onError))
            disposable
        }
    }
}


fun <T : Any> Observable<T>.subscribeObservable(onError: (Throwable) -> Unit = noopOnError,
                                   onComplete: () -> Unit = noopOnComplete,
                                   onNext: (T) -> Unit = noopOnNext): Disposable = let {
    val nextConsumer: RxConsumer<in T> = if (onNext === noopOnNext) RxDefaults.EMPTY_CONSUMER else FunctionConsumer(onNext)
    val errorConsumer: RxConsumer<in Throwable> = if (onError === noopOnError) RxDefaults.DEFAULT_ERROR_CONSUMER else FunctionConsumer(onError)
    val completeAction: RxAction = if (onComplete === noopOnComplete) RxDefaults.EMPTY_ACTION else FunctionAction(onComplete)
    // The fourth argument is always the empty consumer, whatever callbacks the caller passes.
    it.subscribe(nextConsumer, errorConsumer, completeAction, RxDefaults.EMPTY_CONSUMER)

}
