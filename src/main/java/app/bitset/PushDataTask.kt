/*
 * Hands pushed data for one stream to the connection's push observer. If the observer asks to
 * cancel, the task resets the stream with CANCEL. Once the stream is cancelled or has finished,
 * its id leaves currentPushRequests. IOExceptions from the observer or the writer are swallowed.
 */
package app.bitset

import bytes.Buffer
import concurrent.Task
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import java.io.IOException

class PushDataTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: Http2Connection,
    val streamId: Int,
    val source: Buffer,
    val byteCount: Int,
    val inFinished: Boolean
) : Task(taskName, taskCancelable) {
    override fun runOnce(): Long {
        try {
            val cancel = connection.pushObserver.onData(streamId, source, byteCount, inFinished)
            if (cancel) {
                connection.writer.rstStream(streamId, ErrorCode.CANCEL)
            }
            if (cancel || inFinished) {
                // Every push task in this package locks the connection before changing
                // currentPushRequests.
                synchronized(connection) {
                    connection.currentPushRequests.remove(streamId)
                }
            }
        } catch (ignored: IOException) {
        }

        return -1L
    }
}
