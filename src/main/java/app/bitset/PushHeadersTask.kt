/*
 * Passes pushed response headers to the push observer. It resets the stream with CANCEL when the
 * observer cancels, and forgets the stream id once it is cancelled or finished.
 */
package app.bitset

import concurrent.Task
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import java.io.IOException

class PushHeadersTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: Http2Connection,
    val streamId: Int,
    val headerBlock: List<*>,
    val inFinished: Boolean
) : Task(taskName, taskCancelable) {
    override fun runOnce(): Long {
        // This call sits outside the try, so any exception from onHeaders propagates to the
        // caller. Only the reset write and the removal are guarded.
        val cancel = connection.pushObserver.onHeaders(streamId, headerBlock, inFinished)
        try {
            if (cancel) {
                connection.writer.rstStream(streamId, ErrorCode.CANCEL)
            }
            if (cancel || inFinished) {
                synchronized(connection) {
                    connection.currentPushRequests.remove(streamId)
                }
            }
        } catch (ignored: IOException) {
        }

        return -1L
    }
}
