/*
 * Screen tracking event carrying optional article data, result code and activity.
 */
package app.analytics.events

import android.app.Activity

class ScreenEvent(
    val data: ArticleTrackingData?,
    val resultCode: Int? = null,
    val activity: Activity? = null
) : TrackingEvent
