/*
 * Runs an action as a Single, subscribed on the IO scheduler and observed on the Android main
 * thread unless other schedulers are passed.
 */
package app.util2

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("UNCHECKED_CAST")
fun <T : Any> subscribeAsync(
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    action: () -> T?
): Single<T> {
    // A null result reaches subscribers as an error, since Single.fromCallable does not emit null.
    return Single.fromCallable(CallableAdapter(action))
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler) as Single<T>
}
