// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker.emitter

/** Told how many events a send delivered, or failed to. */
interface RequestCallback {
    fun onSuccess(successCount: Int)
    fun onFailure(successCount: Int, failureCount: Int)
}
