/*
 * Keeps notification state. Tag and deep-link requests are wrapped in action objects and go
 * through runWhenInitialised, which throws until initialised is true; InitialisedAction is what
 * sets it. Tags are first merged into one string in sharedPrefs and then sent to
 * notificationHelper. Both of these lateinit fields must be assigned before any call.
 */
package app.notification

import android.content.SharedPreferences
import app.analytics.sdk.TrackingSdk
import com.cysanix.notification.core.exceptions.NotificationsNotInitialisedException
import deeplink.DeepLink

object NotificationManager2 {
    var initialised = false

    lateinit var notificationHelper: TrackingSdk

    var pushToken: String? = null
    var senderId: String? = null

    lateinit var sharedPrefs: SharedPreferences

    /** The scheme of the app's deep links ("<scheme>://key/value"); set at start. */
    lateinit var deeplinkIdentifier: String

    /** The push data key of the older deep-link form; set at start. */
    lateinit var legacyDeeplinkKey: String

    fun addTag(
        key: String,
        value: String? = null,
        callback: ((Boolean) -> Unit)? = null,
        saveTag: Boolean = true
    ) {
        // Saving comes before the initialised check, so the tag is stored even when the call then
        // throws.
        if (saveTag) {
            saveTags(mapOf(Pair(key, value)))
        }
        runWhenInitialised(
            AddTagAction(
                key,
                value,
                callback
            )
        )
    }

    fun addTags(tags: Map<String, String?>, callback: ((Boolean) -> Unit)? = null, save :Boolean = true) {
        if (save) {
            saveTags(tags)
        }
        runWhenInitialised(
            AddTagsAction(
                tags,
                callback
            )
        )
    }

    /**
     * Example: a stored "team:red|lang:en" merged with {team: blue} gives "team:blue|lang:en".
     * Existing keys keep their place and new keys go at the end. A null value is written as the
     * text "null" and is read back as that string.
     */
    fun saveTags(tags: Map<String, String?>) {
        val tagString = sharedPrefs.getString("app_tags", null)?.split("|") ?: emptyList()

        // Only the text between the first and second ':' becomes the value. An entry with no ':'
        // gets a null value.
        val currentTags = tagString.map {
            val comps = it.split(":")
            Pair(comps[0], comps.getOrNull(1))
        }.toMap().toMutableMap()

        tags.map { Pair(it.key, it.value) }.forEach {
            currentTags[it.first] = it.second
        }

        sharedPrefs.edit().putString(
            "app_tags",
            currentTags.map { "${it.key}:${it.value}" }.joinToString(separator = "|")
        ).apply()
    }

    /**
     * Throws NotificationsNotInitialisedException instead of queuing the action, so callers must
     * run after initialisation.
     */
    fun runWhenInitialised(function: () -> Unit) {
        if (!initialised) {
            throw NotificationsNotInitialisedException()
        }
        function()
    }

    fun registerDeepLink(key: String, action : (DeepLink) -> Unit) {
        runWhenInitialised(DeepLinkAction(key, action))
    }

    class DeepLinkAction(private val key: String, private val action : (DeepLink) -> Unit) : () -> Unit {
        override fun invoke() {
            notificationHelper.registerDeepLink(key, action)
        }
    }
}
