/*
 * Reflects how a job ended onto the wrapped future: no error requires it already done,
 * cancellation cancels it allowing interruption, and other errors pass on by cause.
 */
package future

import java.util.concurrent.CancellationException

internal class FutureFailureHandler(private val future: JobFuture<Any?>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e == null) {
            // Future should be completed by now
            require(future.underlying.isDone)
        } else {
            when (e) {
                is CancellationException -> future.underlying.cancel(true)
                else -> future.underlying.j(e.cause ?: e)
            }
        }
    }
}
