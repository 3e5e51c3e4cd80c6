/*
 * Each run writes a ping on the connection that is not a reply, with payloads 2 and 0, then
 * returns -1L.
 */
package app.bitset

import concurrent.Task
import okhttp3.internal.http2.Http2Connection

class PingTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: Http2Connection
) : Task(taskName, taskCancelable) {
    override fun runOnce(): Long {
        connection.writePing(false, 2, 0)
        return -1L
    }
}
