/*
 * The contract each analytics backend implements: page views with time spent, user identity and
 * properties, media, custom, interaction, match, commerce and value events, plus configuration
 * from theme attributes.
 */
package app.tracking2

import android.app.Activity
import app.analytics.events.ArticleTrackingData
import app.ui.support.WebLink
import auth.ThemeAttributes
import push.PushNotification
import profileui.ReactiveUtils

interface TrackerApi {
    /**
     * The page, the time spent and the activity may all be null, so implementations must handle
     * each case.
     */
    fun trackPageView(
        timedPage: ArticleTrackingData?,
        timeSpent: Int?,
        activity: Activity?
    )


    fun setUserProperties(keyValuePair: WebLink)

    /**
     * setUser accepts null, while registerUser always requires a user.
     */
    fun setUser(user: ReactiveUtils?)
    fun registerUser(user: ReactiveUtils)


    /**
     * Content identifiers and timestamps are strings; length and start and end positions are
     * nullable Longs.
     */
    fun trackMediaEvent(
        contentId: String,
        contentProvider: String?,
        contentName: String?,
        contentType: String,
        contentLength: Long?,
        startTimestamp: String,
        endTimestamp: String,
        contentStartTime: Long?,
        contentEndTime: Long?
    )

    fun trackCustomEvent(eventName: String, dimensions: Map<String, Any>?)

    fun trackInteraction(category: String, source: String, type: String, label: String)

    fun trackUserAction(action: String, category: String, label: String)

    fun trackMatch(
        homeTeam: String,
        awayTeam: String,
        matchId: String,
        competition: String,
        round: String,
        venue: String,
        attendance: Int,
        city: String,
        country: String,
        startDateTime: String,
        endDateTime: String,
        status: String
    )

    fun trackCommerce(it: PushNotification)
    /**
     * Reports one numeric result under category, action, label and list name.
     */
    fun trackEventValue(
        category: String,
        action: String,
        label: String,
        item_list_name: String,
        result: Double
    )

    fun setConfiguration(theme: ThemeAttributes)
}
