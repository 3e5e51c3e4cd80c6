/*
 * Runs once by passing the Settings held in settingsRef to the listener of the connection that
 * owns readerRunnable, then returns -1L.
 */
package app.bitset

import concurrent.Task
import okhttp3.internal.http2.Http2Connection
import refs.LongRef
import refs.ObjectRef

class ApplySettingsTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val readerRunnable: Http2Connection.ReaderRunnable,
    val settingsRef: ObjectRef,
    flag: Boolean,
    settings: Settings,
    longRef: LongRef,
    objectRef: ObjectRef
) : Task(taskName, taskCancelable) {
    override fun runOnce(): Long {
        val connection = readerRunnable.`this$0`
        // settingsRef.element must hold a Settings when this runs, because the cast throws on any
        // other value, including null.
        connection.listener.onSettings(connection, settingsRef.element as Settings)
        return -1L
    }
}
