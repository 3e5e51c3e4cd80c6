/*
 * Wraps the OneSignal push SDK behind the TrackingSdk interface. Construction initialises
 * OneSignal, installs the notification-opened handler and a subscription observer, and reports any
 * OneSignal user id already known. Tag calls forward to OneSignal, turn its handler results into a
 * Boolean callback and log failure messages. When a notification is opened, handleNotification
 * broadcasts a content event and then runs the first match among registered deep links, legacy
 * deep links and the web link action. Actions live in plain mutable fields, so one registered
 * after a notification is opened plays no part in routing it.
 */
package com.cysanix.notification.helper.onesignal

import android.content.Context
import com.incrowd.icutils.utils.DeviceIdentifier
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OneSignal
import app.notification.NotificationManager2
import deeplink.DeepLink
import app.analytics.events.ContentEvent
import logging.ErrorLogger
import org.json.JSONObject
import push.PushNotification
import app.analytics.sdk.TrackingSdk
import app.tracking2.TrackingHub
import java.util.ConcurrentModificationException
import uk.co.tallevel.fli.palace.R

/**
 * appContext is used for SDK init, the tracking schema string and the device id's files directory;
 * appId goes to OneSignal.setAppId.
 */
class OneSignalHelper(appContext: Context, appId: String) : TrackingSdk {
    private var onUserChangedCallback: ((String?) -> Unit)? = null

    /**
     * Keyed by the value stored under NotificationManager2.legacyDeeplinkKey in the notification
     * data; the action receives the whole additional data, and re-registering a key replaces the
     * earlier action.
     */
    private val legacyDeepLinks: MutableMap<String, ((JSONObject?) -> Unit)> = mutableMapOf()
    /**
     * Keyed by the first path segment after the deep link scheme.
     */
    private val deepLinks: MutableMap<String, ((DeepLink) -> Unit)> = mutableMapOf()

    private var webLink: ((String) -> Unit)? = null

    private val trackingProviderSchema = appContext.getString(R.string.ic_notification__tracking_provider_schema)
    private val deviceId = DeviceIdentifier.instance.getDeviceId(appContext.filesDir)

    private var subscriptionObserver: OSSubscriptionObserver

    init {
        OneSignal.initWithContext(appContext)
        OneSignal.setAppId(appId)

        OneSignal.setNotificationOpenedHandler { handleNotification(it) }

        // The user-changed callback gets the new id even when it is null, but only a non-null id
        // is tracked.
        subscriptionObserver = OSSubscriptionObserver { changes ->
            onUserChangedCallback?.invoke(changes.to.userId)

            changes.to.userId?.let { userId -> trackData(userId) }
        }
        OneSignal.addSubscriptionObserver(subscriptionObserver)

        // If the device already has an id it is tracked now; the observer may track it again when
        // the subscription changes.
        OneSignal.getDeviceState()?.userId?.let { trackData(it) }
    }

    override fun registerDeepLink(key: String, action: (DeepLink) -> Unit) {
        this.deepLinks[key] = action
    }

    /**
     * No setup work is needed here, so the callback runs synchronously.
     */
    override fun setup(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    override fun registerWebLink(action: (String) -> Unit) {
        this.webLink = action
    }

    override fun addTag(key: String, value: String?, callback: ((Boolean) -> Unit)?) {
        return this.addTags(mapOf(key to value), callback)
    }

    override fun addTags(tags: Map<String, String?>, callback: ((Boolean) -> Unit)?) {
        val jsonTags =
                JSONObject().apply {
                    // A null value is sent as the string "true", e.g. mapOf("a" to null) sends
                    // a="true".
                    tags.forEach { (key, value) -> put(key, value ?: "true") }
                }

        OneSignal.sendTags(
                jsonTags,
                object : OneSignal.ChangeTagsUpdateHandler {
                    override fun onSuccess(response: JSONObject?) {
                        callback?.invoke(true)
                    }

                    override fun onFailure(error: OneSignal.SendTagsError?) {
                        callback?.invoke(false)
                        error?.message?.let { ErrorLogger.logMessage(it) }
                    }
                }
        )
    }

    override fun addOnUserChangedCallback(callback: (String?) -> Unit) {
        // The current id, possibly null, is delivered at once, then the callback is stored for
        // later changes, replacing any earlier one.
        callback.invoke(OneSignal.getDeviceState()?.userId)

        this.onUserChangedCallback = callback
    }

    fun isSubscribed(): Boolean {
        // Reports false when OneSignal has no device state yet.
        return OneSignal.getDeviceState()?.isSubscribed ?: false
    }

    fun registerLegacyDeepLink(key: String, action: (JSONObject?) -> Unit) {
        this.legacyDeepLinks[key] = action
    }

    fun removeTag(tag: String, callback: ((Boolean) -> Unit)?) {
        val handler =
                object : OneSignal.ChangeTagsUpdateHandler {
                    override fun onFailure(error: OneSignal.SendTagsError?) {
                        callback?.invoke(false)
                        error?.message?.let { ErrorLogger.logMessage(it) }
                    }

                    override fun onSuccess(response: JSONObject?) {
                        callback?.invoke(true)
                    }
                }

        OneSignal.deleteTag(tag, handler)
    }

    fun removeTags(tags: List<String>, callback: ((Boolean) -> Unit)?) {
        OneSignal.deleteTags(
                tags,
                object : OneSignal.ChangeTagsUpdateHandler {
                    override fun onFailure(error: OneSignal.SendTagsError?) {
                        callback?.invoke(false)
                        error?.message?.let { ErrorLogger.logMessage(it) }
                    }

                    override fun onSuccess(response: JSONObject?) {
                        callback?.invoke(true)
                    }
                }
        )
    }

    fun clearTags(callback: ((Boolean) -> Unit)?) {
        // Fetches the current tags asynchronously and deletes them by name; if the tags or their
        // names come back null the callback is never invoked.
        OneSignal.getTags { tags ->
            tags ?: return@getTags

            val currentTags = tags.names() ?: return@getTags

            val list = ArrayList<String>()
            val length = currentTags.length()
            var index = 0

            if (length > 0) {
                // Walks indices 0 to length-1, skipping non-string names; with length 3 it adds 0,
                // 1 and 2, then breaks because 1+2 >= 3.
                do {
                    val str = currentTags[index] as? String

                    if (str != null) {
                        list.add(str)
                    }

                    if (1 + index >= length) break

                    index = 1 + index
                } while (true)
            }

            this.removeTags(list, callback)
        }
    }

    fun disableNotifications() {
        // Passing true turns push delivery off; enableNotifications reverses it with false.
        OneSignal.disablePush(true)
    }

    fun enableNotifications() {
        OneSignal.disablePush(false)
    }

    private fun trackData(providerId: String) {
        // The device uuid tag is sent with no callback, so its failure surfaces only through the
        // error log.
        this.addTag("incrowd_device_uuid", this.deviceId, null)

        // Only ConcurrentModificationException is caught and logged; any other exception from the
        // tracking manager propagates to the caller, which may be the constructor or the
        // subscription observer.
        try {
            TrackingHub.trackingManager.trackCustomEvent(
                    this.trackingProviderSchema,
                    mapOf("provider" to "onesignal", "providerId" to providerId)
            )
        } catch (e: ConcurrentModificationException) {
            ErrorLogger.logException(e)
        }
    }

    private fun handleNotification(event: OSNotificationOpenedResult) {
        val notification = event.notification

        // Missing titles and bodies become empty strings so the event can always be built.
        val contentEvent = ContentEvent(PushNotification(notification.notificationId, notification.title ?: "", notification.body ?: "", notification.launchURL))
        TrackingHub.broadcaster.broadcast(contentEvent)

        // optString returns "" for a missing key, so this is null only when there is no additional
        // data.
        val deepLinkString = notification.additionalData?.optString("deepLink")
        val deepLinkScheme = NotificationManager2.deeplinkIdentifier

        var deepLink : DeepLink? = null

        deepLinkString?.let {
            val substring = "${deepLinkScheme}://"

            // Strip the scheme and split the rest into key and optional value
            val trimmed = it.trim()
            val withoutScheme = trimmed.removePrefix(substring)
            val split = withoutScheme.split("/")

            if (split.isNotEmpty()) {
                val key = split.first()
                val value = split.getOrNull(1)

                deepLink = DeepLink(key, value)
            }
        }

        deepLink?.let {
            // Only a key with a registered action consumes the notification; otherwise routing
            // falls through to legacy links and then the web link.
            if (this.deepLinks[it.key] != null) {
                this.deepLinks[it.key]?.invoke(it)

                return
            }
        }

        // A missing legacy key yields "", which is looked up like any other key.
        val legacyDeepLink = notification.additionalData?.optString(NotificationManager2.legacyDeeplinkKey)

        legacyDeepLink?.let { legacyLink ->
            if (this.legacyDeepLinks[legacyLink] != null) {
                this.legacyDeepLinks[legacyLink]?.invoke(notification.additionalData)

                return
            }
        }

        // Fallback to a web link if no deep link is registered
        val url = notification.additionalData?.optString("url")?.ifEmpty { null } ?: notification.launchURL
        // The url from additional data takes precedence over the launch URL (optString gives "" for
        // a missing key, which counts as none); nothing happens if no web link action is registered.
        if (!url.isNullOrEmpty()) {
            webLink?.invoke(url)
        }
    }
}
