package analytics

import android.app.Activity
import android.content.Context
import android.provider.Settings
import auth.ThemeAttributes
import com.snowplowanalytics.snowplow.tracker.Emitter
import com.snowplowanalytics.snowplow.tracker.Subject
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.events.Structured
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import app.analytics.events.ArticleTrackingData
import profileui.ReactiveUtils
import push.PushNotification
import app.ui.support.WebLink as ArticleMappers
import app.tracking2.TrackerApi
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * tracker stays null on Firebase Test Lab devices, so every track call below becomes a no-op
 * there.
 */
class SnowplowEventsTracker(
    context: Context,
    private val endpointUrl: String,
    appId: String? = null,
    private val customContexts: MutableList<SelfDescribingJson> = mutableListOf(),
    userId : String?
) : TrackerApi {
    private var tracker: Tracker? = null
    private var activeContent: ArticleTrackingData? = null

    init {
        val emitter = Emitter.EmitterBuilder(endpointUrl, context)
            .callback(EventSendCallback())
            .security(RequestSecurity.HTTPS)
            .build()

        val subject = Subject.SubjectBuilder().context(context).build()
        // set a user id
        subject.userId = userId

        // The system setting is "true" only on Test Lab devices; comparing to "true" also treats a
        // missing setting as a real device.
        if (Settings.System.getString(context.contentResolver, "firebase.test.lab") != "true") {
            tracker = Tracker.TrackerBuilder(
                emitter,
                "Android",
                appId ?: context.packageName,
                context
            )
                .sessionContext(true)
                .geoLocationContext(true)
                .mobileContext(true)
                .lifecycleEvents(true)
                .subject(subject)
                .build()
        }
    }

    override fun registerUser(deepLink: ReactiveUtils) {
    }

    override fun setUser(user: ReactiveUtils?) {
    }

    override fun setConfiguration(response: ThemeAttributes) {
    }

    /**
     * This method tracks a web link event for the given page
     * @param page The page whose article and url are tracked
     */
    override fun setUserProperties(page: ArticleMappers) {
        val data = mutableMapOf<String, Any>(
            "name" to page.article.name,
            "url" to page.url
        )

        // Optional fields are left out of the map rather than sent as null.
        page.article.articleId?.let {
            data["contentId"] = it
        }

        page.article.pageTitle?.let {
            data["contentDescription"] = it
        }

        val userProperties = SelfDescribingJson(
            "iglu:com.cysanix/web_link_context/jsonschema/1-0-0",
            data
        )

        tracker?.track(
            SelfDescribing.builder()
                .eventData(userProperties)
                .customContext(customContexts)
                .build()
        )
    }


    /**
     * This method tracks the provided value against the provided properties.
     * @param category The category, ie "Onboarding"
     * @param action The Action, ie "Select Favourite Team"
     * @param label The label that differentiates it
     * @param property The property, ie "clicks"
     * @param value The value, ie 5
     */
    override fun trackEventValue(
        category: String,
        action: String,
        label: String,
        property: String,
        value: Double
    ) {
        // Unlike the other events, this one is sent without the custom contexts.
        tracker?.track(
            Structured.builder()
                .category(category)
                .action(action)
                .label(label)
                .property(property)
                .value(value)
                .build()
        )
    }

    /**
     * This method tracks an event without providing a value.
     * @param category The category, ie "Onboarding"
     * @param action The Action, ie "Select Favourite Team"
     * @param label The label that differentiates it
     */
    override fun trackUserAction(category: String, action: String, label: String) {
        tracker?.track(
            Structured.builder()
                .category(category)
                .action(action)
                .label(label)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * This method tracks a push notification event
     * @param notificationAction The data that describes the notification
     */
    override fun trackCommerce(notificationAction: PushNotification) {
        val data = mutableMapOf<String, Any>(
            "notificationId" to notificationAction.notificationId,
            "title" to notificationAction.title,
            "body" to notificationAction.body
        )

        notificationAction.launchUrl?.let {
            data["launchUrl"] = it
        }

        val eventData =
            SelfDescribingJson(
                "iglu:com.cysanix/push_notification_event_context/jsonschema/2-0-0",
                data
            )

        tracker?.track(
            SelfDescribing.builder()
                .eventData(eventData)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * This method tracks the view timing of the previously active content, if any,
     * and then makes the given content the active one
     * @param content The content that is now being viewed
     * @param duration The duration to report, or null to measure it from the previous content's timestamp
     * @param activity The current activity
     */
    override fun trackPageView(content: ArticleTrackingData?, duration: Int?, activity: Activity?) {
        // The first call only records content; a timing event is sent for the previous content on
        // each later call.
        if (activeContent != null) {
            // Measured duration is milliseconds since the previous content's timestamp, e.g. 1 700
            // 000 005 000 - 1 700 000 000 000 = 5000.
            val viewDuration = duration ?: (System.currentTimeMillis() - activeContent!!.timestamp).toInt()

            // startTime is the time of this call in UTC, formatted without an offset, e.g.
            // 2000-01-01T12:00:00.
            val now: LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
            val startTime = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(now)

            val data = mutableMapOf<String, Any>(
                "name" to activeContent!!.name,
                "duration" to viewDuration,
                "startTime" to startTime
            )

            activeContent!!.articleId?.let {
                data["contentId"] = it
            }

            activeContent!!.pageTitle?.let {
                data["contentDescription"] = it
            }

            val userProperties = SelfDescribingJson(
                "iglu:com.cysanix/app_view_timings_context/jsonschema/4-0-0",
                data
            )

            tracker?.track(
                SelfDescribing.builder()
                    .eventData(userProperties)
                    .customContext(customContexts)
                    .build()
            )
        }

        // Replaced even when no tracker exists, so timing stays consistent.
        activeContent = content
    }

    /**
     * This method tracks a share interaction
     * @param name content/action name
     * @param target the share target
     * @param contentDescription description of the shared content
     * @param contentId id of the shared content
     */
    override fun trackInteraction(
        name: String,
        target: String,
        contentDescription: String,
        contentId: String
    ) {
        val data = mutableMapOf(
            "contentId" to contentId,
            "contentDescription" to contentDescription,
            "name" to name,
            "target" to target
        )

        val userProperties = SelfDescribingJson(
            "iglu:com.cysanix/share_context/jsonschema/1-0-0",
            data
        )

        tracker?.track(
            SelfDescribing.builder()
                .eventData(userProperties)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * This method adds a custom context that is attached to subsequent events.
     * @param schemaUrl The schema of the context.
     * @param exampleProperties A map of properties to attach to the data.
     */
    override fun trackCustomEvent(
        schemaUrl: String,
        exampleProperties: Map<String, Any>?
    ) {
        // The new context is appended last, so if its schema is already present the older context
        // is kept and the new one dropped.
        customContexts.add(
            SelfDescribingJson(schemaUrl, exampleProperties)
        )

        // remove duplicates
        val schemaSeen = HashSet<Any?>()
        val focusedSchemas = ArrayList<SelfDescribingJson>()
        customContexts.forEach {
            // Contexts are keyed by the schema entry of their map; two contexts with no schema
            // share the null key and only the first survives.
            val schema = it.map["schema"]
            if (schemaSeen.add(schema)) {
                focusedSchemas.add(it)
            }
        }

        // The shared list is rewritten in place so the caller's list passed to the constructor
        // sees the de-duplicated result.
        customContexts.clear()
        customContexts.addAll(focusedSchemas)
    }

    /**
     * This method tracks a poll participation, with the properties of the poll, the fixture and what the user
     * selected
     * @param pollType The type of poll
     * @param pollId The id of this poll
     * @param pollOpeningDate The date this poll opens
     * @param pollClosingDate The date this poll closes
     * @param userSelectionId The id of the selection the user made
     * @param userSelectionDescription The description of the selection the user made
     * @param currentUserSelectionPercentage The percentage of users that have made this selection
     * @param fixtureId The id of this match
     * @param fixtureHomeTeamId The id of the home team in this match
     * @param fixtureHomeTeam The description of the home team in this match
     * @param fixtureAwayTeamId The id of the away team in this match
     * @param fixtureAwayTeam The description of the away team in this match
     */
    override fun trackMatch(
        pollType: String,
        pollId: String,
        pollOpeningDate: String,
        pollClosingDate: String,
        userSelectionId: String,
        userSelectionDescription: String,
        currentUserSelectionPercentage: Int,
        fixtureId: String,
        fixtureHomeTeamId: String,
        fixtureHomeTeam: String,
        fixtureAwayTeamId: String,
        fixtureAwayTeam: String
    ) {
        val data = mutableMapOf(
            "pollType" to pollType,
            "pollId" to pollId,
            "pollOpeningDate" to pollOpeningDate,
            "pollClosingDate" to pollClosingDate,
            "fixtureId" to fixtureId,
            "fixtureHomeTeamId" to fixtureHomeTeamId,
            "fixtureHomeTeam" to fixtureHomeTeam,
            "fixtureAwayTeamId" to fixtureAwayTeamId,
            "fixtureAwayTeam" to fixtureAwayTeam,
            "userSelectionId" to userSelectionId,
            "userSelectionDescription" to userSelectionDescription,
            "currentUserSelectionPercentage" to currentUserSelectionPercentage
        )

        val avContext = SelfDescribingJson(
            "iglu:com.cysanix/poll_participation_context/jsonschema/1-0-0",
            data)
        tracker?.track(
            SelfDescribing.builder()
                .eventData(avContext)
                .customContext(customContexts)
                .build()
        )
    }


    override fun trackMediaEvent(
        id: String,
        provider : String?,
        name : String?,
        type: String,
        length: Long?,
        startTimestamp: String,
        endTimestamp: String,
        startTimeMillisecond: Long?,
        endTimeMillisecond: Long?
    ) {
        // lengths outside 0..360000 are reported as null
        val safeLength = if (length == null || length < 0 || length > 360000) null else length

        // Null values stay in the map here, unlike other events that omit missing fields.
        val data = mutableMapOf(
            "content_id" to id,
            "content_provider" to provider,
            "content_name" to name,
            "content_type" to type,
            "content_length" to safeLength,
            "start_timestamp" to startTimestamp,
            "end_timestamp" to endTimestamp,
            "content_start_time" to startTimeMillisecond,
            "content_end_time" to endTimeMillisecond
        )

        val avContext = SelfDescribingJson(
            "iglu:com.cysanix/av_usage_context/jsonschema/1-0-0",
            data)
        tracker?.track(
            SelfDescribing.builder()
                .eventData(avContext)
                .customContext(customContexts)
                .build()
        )
    }

    override fun toString(): String {
        return "Snowplow EventsTracker - URI: $endpointUrl"
    }
}
