/*
 * Parcelable record naming a tracked article screen; the timestamp defaults to construction time
 * in milliseconds.
 */
package app.analytics.events

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class ArticleTrackingData(
    val name: String,
    val articleId: String? = null,
    val pageTitle: String? = null,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable
