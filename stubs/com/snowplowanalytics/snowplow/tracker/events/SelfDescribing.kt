// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker.events

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

/** An event described by its own schema and data. */
class SelfDescribing(val eventData: SelfDescribingJson, contexts: List<SelfDescribingJson>) : Event(contexts) {
    class Builder : EventBuilder<Builder>() {
        private var eventData: SelfDescribingJson? = null
        fun eventData(data: SelfDescribingJson) = apply { eventData = data }
        fun build() = SelfDescribing(requireNotNull(eventData) { "eventData is required" }, contexts.toList())
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
