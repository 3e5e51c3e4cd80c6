/*
 * Routes tracking events from a shared stream to any number of TrackerApi listeners. On
 * construction it subscribes to TrackingHub.broadcaster.instance and matches each event by type.
 * It then calls the matching method here, and that method repeats the call on every tracker in
 * listeners, in the order they were added. A tracker must be registered through trackAll before an
 * event arrives in order to receive it; events that come earlier reach nobody. The same methods
 * can also be called directly, which skips the stream.
 */
package app.tracking

import android.annotation.SuppressLint
import android.app.Activity
import app.analytics.events.ActionTrackingEvent
import app.analytics.events.ContentEvent
import app.analytics.events.EmptyEvent
import app.analytics.events.ElratecPredictionEvent
import app.analytics.events.InteractionEvent
import app.analytics.events.NoContentEvent
import app.analytics.events.PollVoteEvent
import app.analytics.events.RequestEvent
import app.analytics.events.ReservedEvent
import app.analytics.events.ScreenEvent
import app.analytics.events.ArticleTrackingData
import app.tracking2.ExtendedTracker
import app.tracking2.TrackerApi
import app.tracking2.TrackingHub
import app.ui.support.WebLink
import auth.ThemeAttributes
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import io.reactivex.functions.Consumer as d_2
import io.reactivex.schedulers.Schedulers
import logging.ErrorLogger
import push.PushNotification
import profileui.ReactiveUtils

/**
 * The Disposable returned by subscribe in init is not stored, so the lint warning for an ignored
 * result is suppressed; nothing here can cancel the subscription.
 */
@SuppressLint("CheckResult")
class TrackerBroadcaster : ExtendedTracker {

    /**
     * Holds every receiver of forwarded calls in insertion order. Duplicates are allowed, so a
     * tracker added twice gets each call twice.
     */
    val listeners = ArrayList<TrackerApi>()

    init {
        // The subscription is set up on RxJava's io scheduler. The when checks types from top to
        // bottom and takes the first match, so an event that is an instance of two listed types
        // goes to the earlier branch, and event types not listed are ignored. No branch reaches
        // trackCustomEvent. If a listener throws, RxJava passes the error to TrackingErrorHandler
        // and ends this subscription, so later events are not routed.
        TrackingHub.broadcaster.instance
            .subscribeOn(Schedulers.io())
            .subscribe({ trackingEvent ->
                when (trackingEvent) {
                    is ScreenEvent -> trackPageView(trackingEvent.data,
                        trackingEvent.resultCode,
                        trackingEvent.activity)
                    is ReservedEvent -> setConfiguration(trackingEvent.configuration)
                    is ContentEvent -> trackCommerce(trackingEvent.source)
                    is EmptyEvent -> registerUser(trackingEvent.deepLink)
                    is RequestEvent -> setUserProperties(trackingEvent.request)
                    is InteractionEvent -> trackInteraction(trackingEvent.name,
                        trackingEvent.target,
                        trackingEvent.contentDescription,
                        trackingEvent.contentId)
                    is BroadcastAudioVisual -> trackMediaEvent(trackingEvent.contentId,
                        trackingEvent.contentProvider,
                        trackingEvent.contentName,
                        trackingEvent.contentType,
                        trackingEvent.contentLength,
                        trackingEvent.startTimestamp,
                        trackingEvent.endTimestamp,
                        trackingEvent.contentStartTime,
                        trackingEvent.contentEndTime)
                    is ElratecPredictionEvent -> setUser(trackingEvent.user)
                    is NoContentEvent -> trackUserAction(trackingEvent.category,
                        trackingEvent.action,
                        trackingEvent.label)
                    is ActionTrackingEvent -> trackEventValue(trackingEvent.category,
                        trackingEvent.action,
                        trackingEvent.label,
                        trackingEvent.property,
                        trackingEvent.value)
                    is PollVoteEvent -> trackMatch(trackingEvent.pollType,
                        trackingEvent.pollId,
                        trackingEvent.pollOpeningDate,
                        trackingEvent.pollClosingDate,
                        trackingEvent.userSelectionId,
                        trackingEvent.userSelectionDescription,
                        trackingEvent.userSelectionPosition,
                        trackingEvent.fixtureId,
                        trackingEvent.fixtureHomeTeamId,
                        trackingEvent.fixtureHomeTeam,
                        trackingEvent.fixtureAwayTeamId,
                        trackingEvent.fixtureAwayTeam)
                }
            }, TrackingErrorHandler)
    }

    /**
     * Like every forwarding method here, this loops over listeners on the calling thread and
     * returns Unit; with no listeners it does nothing.
     */
    override fun trackEventValue(
        category: String,
        action: String,
        label: String,
        property: String,
        value: Double,
    ) = listeners.forEach { it.trackEventValue(category, action, label, property, value) }

    /**
     * Fed by ContentEvent, whose source is the notification passed on.
     */
    override fun trackCommerce(notification: PushNotification) =
        listeners.forEach { it.trackCommerce(notification) }

    override fun setUserProperties(webLink: WebLink) =
        listeners.forEach { it.setUserProperties(webLink) }

    override fun trackPageView(
        page: ArticleTrackingData?,
        resultCode: Int?,
        activity: Activity?
    ) = listeners.forEach {
        it.trackPageView(page, resultCode, activity)
    }

    override fun trackInteraction(
        name: String,
        target: String,
        contentDescription: String,
        contentId: String
    ) = listeners.forEach { it.trackInteraction(name, target, contentDescription, contentId) }

    override fun registerUser(deepLink: ReactiveUtils) =
        listeners.forEach { it.registerUser(deepLink) }

    override fun trackUserAction(category: String, action: String, label: String) =
        listeners.forEach { it.trackUserAction(category, action, label) }

    /**
     * No branch of the event stream calls this, so it runs only when called directly.
     */
    override fun trackCustomEvent(schema: String, data: Map<String, Any>?) =
        listeners.forEach { it.trackCustomEvent(schema, data) }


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
        fixtureAwayTeam: String,
    ) =
        listeners.forEach {
            // Arguments are forwarded in their declared positional order, so a change to the
            // parameter order must be mirrored here and in the PollVoteEvent branch.
            it.trackMatch(pollType,
                pollId,
                pollOpeningDate,
                pollClosingDate,
                userSelectionId,
                userSelectionDescription,
                userSelectionPosition,
                fixtureId,
                fixtureHomeTeamId,
                fixtureHomeTeam,
                fixtureAwayTeamId,
                fixtureAwayTeam)
        }

    override fun setUser(user: ReactiveUtils?) {
        listeners.forEach {
            it.setUser(user)
        }
    }

    override fun setConfiguration(response: ThemeAttributes) {
        listeners.forEach {
            it.setConfiguration(response)
        }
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
        contentEndTime: Long?,
    ) =
        listeners.forEach {
            // contentProvider is passed by position between named arguments. Kotlin accepts this
            // only because it is still in its declared second place; moving it would break the
            // call.
            it.trackMediaEvent(
                contentId = contentId,
                contentProvider,
                contentName = contentName,
                contentType = contentType,
                contentLength = contentLength,
                startTimestamp = startTimestamp,
                endTimestamp = endTimestamp,
                contentStartTime = contentStartTime,
                contentEndTime = contentEndTime
            )
        }

    /**
     * Appends the given trackers in argument order and never removes any. Example: trackAll(a, b)
     * then trackAll(a) leaves listeners as [a, b, a], so a receives each call twice.
     */
    override fun trackAll(vararg trackers: TrackerApi) {
        listeners += trackers.toMutableList()
    }

    /**
     * Receives errors from the event stream and only logs them. It does not resubscribe, so
     * routing stops after the first error.
     */
    private object TrackingErrorHandler : d_2<Throwable> {
        override fun accept(error: Throwable) {
            ErrorLogger.logException(error,
                "Error processing broadcasted tracking event")
        }
    }
}
