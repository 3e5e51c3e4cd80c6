/*
 * Debounce selector for resource streams: a loading item waits delayMillis on the scheduler and is
 * dropped if a newer item arrives first; other items pass at once.
 */
package resource

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class LoadingTimerMapper(
    private val delayMillis: Long,
    private val scheduler: Scheduler
) : Function<Any, ObservableSource<Long>> {
    override fun apply(it: Any): ObservableSource<Long> = if ((it as Resource<*>).isLoading()) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS, scheduler)
    } else {
        Observable.empty()
    }
}
