// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker.events

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

/** A category/action event with optional label, property and value. */
class Structured(
    val category: String,
    val action: String,
    val label: String?,
    val property: String?,
    val value: Double?,
    contexts: List<SelfDescribingJson>,
) : Event(contexts) {
    class Builder : EventBuilder<Builder>() {
        private var category: String? = null
        private var action: String? = null
        private var label: String? = null
        private var property: String? = null
        private var value: Double? = null
        fun category(category: String) = apply { this.category = category }
        fun action(action: String) = apply { this.action = action }
        fun label(label: String) = apply { this.label = label }
        fun property(property: String) = apply { this.property = property }
        fun value(value: Double) = apply { this.value = value }
        /**
         * Only a missing category or action is refused; the library also rejects empty ones.
         */
        fun build() = Structured(
            requireNotNull(category) { "category is required" },
            requireNotNull(action) { "action is required" },
            label, property, value, contexts.toList()
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
