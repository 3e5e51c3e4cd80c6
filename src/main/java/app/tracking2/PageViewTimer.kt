/*
 * Holds the page list, the activity, the current position and the last-change time that page
 * listeners share and update.
 */
package app.tracking2

import android.app.Activity
import app.analytics.events.ArticleTrackingData

class PageViewTimer(
    val pages: List<ArticleTrackingData?>,
    val activity: Activity?,
    var currentPosition: Int
) {

    var lastChangeTime: Long = System.currentTimeMillis()

}
