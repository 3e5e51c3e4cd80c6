// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker

import android.content.Context
import com.snowplowanalytics.snowplow.tracker.emitter.RequestCallback
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity
import com.snowplowanalytics.snowplow.tracker.events.Event

/**
 * Takes the tracked events for the collector at uri. Nothing is sent over the network here: each
 * event is recorded in [events] and reported to the callback as delivered.
 */
class Emitter private constructor(builder: EmitterBuilder) {
    val uri: String = builder.uri
    val requestSecurity: RequestSecurity = builder.security
    private val callback: RequestCallback? = builder.callback
    private val recorded = ArrayList<Event>()

    /** The events taken so far, oldest first. */
    val events: List<Event> get() = synchronized(recorded) { recorded.toList() }

    fun add(event: Event) {
        synchronized(recorded) { recorded.add(event) }
        // Called at once for each event with a count of 1, and onFailure never is; the library
        // reports counts after each send to the collector.
        callback?.onSuccess(1)
    }

    class EmitterBuilder(internal val uri: String, @Suppress("UNUSED_PARAMETER") context: Context) {
        internal var callback: RequestCallback? = null
        internal var security = RequestSecurity.HTTP
        fun callback(callback: RequestCallback) = apply { this.callback = callback }
        fun security(security: RequestSecurity) = apply { this.security = security }
        fun build() = Emitter(this)
    }
}
