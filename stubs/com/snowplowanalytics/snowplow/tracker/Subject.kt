// Stand-in for com.snowplowanalytics:snowplow-android-tracker 1.x: the served 1.7.1 needs android.arch.lifecycle (not served) and fails under Robolectric.
package com.snowplowanalytics.snowplow.tracker

import android.content.Context

/** Who the events are about: here only the user id. */
class Subject private constructor() {
    var userId: String? = null

    class SubjectBuilder {
        /**
         * Ignores the context; reads no device details.
         */
        fun context(@Suppress("UNUSED_PARAMETER") context: Context) = this
        fun build() = Subject()
    }
}
