// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker

import android.content.Context
import com.snowplowanalytics.snowplow.tracker.events.Event

/**
 * Hands each tracked event to its emitter. Like the library, building a tracker makes it the
 * shared instance (instance()); close() drops it.
 */
class Tracker private constructor(builder: TrackerBuilder) {
    val emitter: Emitter = builder.emitter
    val namespace: String = builder.namespace
    val appId: String = builder.appId
    val subject: Subject? = builder.subject

    /**
     * The event reaches the emitter, and its callback fires, before track returns.
     */
    fun track(event: Event) {
        emitter.add(event)
    }

    /**
     * The context is unused here.
     */
    class TrackerBuilder(
        internal val emitter: Emitter,
        internal val namespace: String,
        internal val appId: String,
        @Suppress("UNUSED_PARAMETER") context: Context,
    ) {
        internal var subject: Subject? = null
        // The automatic contexts (session, location, mobile, lifecycle) are not collected here.
        fun sessionContext(enabled: Boolean) = this
        fun geoLocationContext(enabled: Boolean) = this
        fun mobileContext(enabled: Boolean) = this
        fun lifecycleEvents(enabled: Boolean) = this
        fun subject(subject: Subject) = apply { this.subject = subject }
        fun build(): Tracker = Tracker(this).also { shared = it }
    }

    companion object {
        @Volatile
        private var shared: Tracker? = null

        @JvmStatic
        fun instance(): Tracker = checkNotNull(shared) { "no tracker built" }

        @JvmStatic
        fun close() {
            shared = null
        }
    }
}
