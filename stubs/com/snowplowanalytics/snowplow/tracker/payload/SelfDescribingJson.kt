// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker.payload

/** A schema and its data, as the map {"schema": .., "data": ..}. */
class SelfDescribingJson(schema: String, data: Any?) {
    val map: Map<String, Any?> = mapOf("schema" to schema, "data" to data)
}
