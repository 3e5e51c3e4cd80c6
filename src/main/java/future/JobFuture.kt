/*
 * Exposes a job as a ListenableFuture delegating to underlying, registering a FutureFailureHandler
 * with the job at construction; only isCancelled is overridden.
 */
package future

import com.google.common.util.concurrent.ListenableFuture
import o2.c_2
import vc.g1_2
import vc.k1_2

class JobFuture<R>(
    val job: g1_2,
    val underlying: c_2<R> = c_2()
) : ListenableFuture<R> by underlying {

    init {
        (job as k1_2).h(false, true, FutureFailureHandler(this as JobFuture<Any?>))
    }

    override fun isCancelled() = underlying.a is o2.a_2.c_2
}
