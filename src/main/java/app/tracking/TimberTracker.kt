/*
 * Implements TrackerApi by writing each tracking call to ErrorLogger instead of sending it
 * anywhere, so events can be watched in the log. Most calls log at error level with a short prefix
 * and some of their arguments. registerUser and setConfiguration do nothing.
 */
package app.tracking

import android.app.Activity
import app.analytics.events.ArticleTrackingData
import app.tracking2.TrackerApi
import app.ui.support.WebLink
import auth.ThemeAttributes
import logging.ErrorLogger
import push.PushNotification
import profileui.ReactiveUtils

class TimberTracker : TrackerApi {
    /**
     * Runs once per instance, so the log shows when this tracker is created.
     */
    init {
        ErrorLogger.log("TimberTracker logging tracking events")
    }

    /**
     * The label argument is accepted but is not part of the message.
     */
    override fun trackEventValue(category: String, action: String, label: String, property: String, value: Double) {
        ErrorLogger.error("Tracking event: $category $action $property $value")
    }

    override fun trackCommerce(notification: PushNotification) {
        ErrorLogger.error("Tracking notification opened: ${notification.title}")
    }

    override fun setUserProperties(webLink: WebLink) {
        ErrorLogger.error("Tracking web link: ${webLink.url}")
    }

    override fun trackPageView(article: ArticleTrackingData?, resultCode: Int?, activity: Activity?) {
        // Every article field is read by a safe call, so a null article logs the word null for
        // name, title and id rather than throwing.
        ErrorLogger.error("Tracking screen view, Name: ${article?.name}" +
                " - CDesc: ${article?.pageTitle}" +
                " - CID: ${article?.articleId} - D: $resultCode")
    }

    override fun trackInteraction(name: String, target: String, contentDescription: String, contentId: String) {
        ErrorLogger.error("Tracking elratec share: $name, $target, $contentDescription, $contentId")
    }

    /**
     * Empty body: these calls leave no log entry.
     */
    override fun registerUser(deepLink: ReactiveUtils) {
    }

    override fun trackUserAction(category: String, action: String, label: String) {
        ErrorLogger.error("Tracking elratec event: $category $action")
    }

    override fun trackCustomEvent(schema: String, map: Map<String, Any>?) {
        ErrorLogger.error("Adding context to Tracker with schema: $schema and data $map")
    }

    override fun trackMatch(
        pollType: String,
        pollId: String,
        pollOpeningDate: String,
        pollClosingDate: String,
        userSelectionId: String,
        userSelectionDescription: String,
        userSelectionPosition: Int,
        fixtureId: String,
        fixtureHomeTeamId: String,
        fixtureHomeTeam: String,
        fixtureAwayTeamId: String,
        fixtureAwayTeam: String
    ) {
        // Only the poll and selection fields are written; the position and fixture fields are left
        // out.
        ErrorLogger.error("Tracking Poll vote: $pollType $pollId $pollOpeningDate $pollClosingDate $userSelectionId $userSelectionDescription")
    }

    override fun setUser(user: ReactiveUtils?) {
        // The message is fixed text; the user argument is not written out.
        ErrorLogger.error("Tracking elratec prediction: null")
    }

    /**
     * Empty body, like registerUser.
     */
    override fun setConfiguration(response: ThemeAttributes) {
    }

    override fun trackMediaEvent(
        contentId: String,
        contentProvider: String?,
        contentName: String?,
        contentType: String,
        contentLength: Long?,
        startTimestamp: String,
        endTimestamp: String,
        contentStartTime: Long?,
        contentEndTime: Long?
    ) {
        // Nullable arguments print as null when absent.
        ErrorLogger.error("Tracking av: $contentId, $contentProvider, $contentName, $contentType, $contentLength, $startTimestamp $endTimestamp $contentStartTime $contentEndTime")
    }
}
