/*
 * Asks the push observer about a pushed request. When the observer returns true, the task resets
 * the stream with CANCEL and removes its id from currentPushRequests. Otherwise the id stays
 * tracked.
 */
package app.bitset

import concurrent.Task
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import java.io.IOException

class PushRequestTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: Http2Connection,
    val streamId: Int,
    val requestHeaders: List<*>
) : Task(taskName, taskCancelable) {
    override fun runOnce(): Long {
        if (connection.pushObserver.onRequest(streamId, requestHeaders)) {
            try {
                connection.writer.rstStream(streamId, ErrorCode.CANCEL)
                // The removal comes after rstStream inside the try, so a failed write skips it and
                // leaves the id in currentPushRequests.
                synchronized(connection) {
                    connection.currentPushRequests.remove(streamId)
                }
            } catch (ignored: IOException) {
            }

        }

        return -1L
    }
}
