package resource

import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class LoadingTimerMapper(
    private val delayMillis: Long,
    private val scheduler: Scheduler
) : cb.e_2<Any, Any> {
    /**
     * A loading resource waits for a timer of the given delay on the scheduler; any other value
     * proceeds immediately.
     */
    override fun apply(it: Any): Any = if ((it as Resource<*>).isLoading()) {
        Observable.p(delayMillis, TimeUnit.MILLISECONDS, scheduler)
    } else {
        kb.g_2.a
    }
}
