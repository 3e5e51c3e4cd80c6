// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker.emitter

enum class RequestSecurity { HTTP, HTTPS }
