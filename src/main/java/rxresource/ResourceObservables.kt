package rxresource

import io.reactivex.Observable
import io.reactivex.Single
import resource.Resource

/**
 * A one-off request as a resource stream that keeps what is shown: LOADING with [previous], then SUCCESS with the
 * answer, or ERROR still holding [previous]. (The app has no language-change signal to request again on.)
 */
fun <T> Single<T>.combineWithLocaleOnLanguageChange(previous: T?): Observable<Resource<T?>> =
    toObservable()
        .map { Resource.success<T?>(it) }
        .onErrorReturn { Resource.error(previous, it) }
        .startWith(Resource.loading(previous))
