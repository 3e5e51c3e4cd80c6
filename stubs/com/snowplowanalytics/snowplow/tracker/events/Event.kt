// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker.events

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

/** A tracked event: its fields and the contexts sent with it. */
abstract class Event(val customContexts: List<SelfDescribingJson>)

/** Builds the contexts part of an event. */
abstract class EventBuilder<B : EventBuilder<B>> {
    protected val contexts = ArrayList<SelfDescribingJson>()

    @Suppress("UNCHECKED_CAST")
    fun customContext(contexts: List<SelfDescribingJson>): B = apply { this.contexts.addAll(contexts) } as B
}
