/*
 * Reports a reset pushed stream and its errorCode to the push observer, then drops the stream id
 * from currentPushRequests under the connection lock. Nothing is written back to the peer.
 */
package app.bitset

import concurrent.Task
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection

class PushResetTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: Http2Connection,
    val streamId: Int,
    val errorCode: ErrorCode
) : Task(taskName, taskCancelable) {
    override fun runOnce(): Long {
        connection.pushObserver.onReset(streamId, errorCode)
        synchronized(connection) {
            connection.currentPushRequests.remove(streamId)
        }
        return -1L
    }
}
