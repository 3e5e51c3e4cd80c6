/*
 * Lets RxJava cancel a coroutine Job through its Cancellable hook.
 */
package app.callaza

import io.reactivex.functions.Cancellable
import kotlinx.coroutines.Job

class JobCancellable(private val job: Job) : Cancellable {
    override fun cancel() {
        job.cancel()
    }
}
