// Stand-in for the OneSignal push SDK 4.x (com.onesignal:OneSignal), the members OneSignalHelper calls: a push SDK
// can't run here. It keeps the device's tags, its subscription and push switch in memory, and hands a notification
// opened through openNotification (where the SDK would get it from the system tray) to the opened handler.
package com.onesignal

import android.content.Context
import org.json.JSONObject

object OneSignal {
    private var appContext: Context? = null
    private var appId: String? = null
    private var openedHandler: OSNotificationOpenedHandler? = null
    private val subscriptionObservers = mutableListOf<OSSubscriptionObserver>()
    private var userId: String? = null
    private var pushDisabled = false
    private val tags = JSONObject()

    interface ChangeTagsUpdateHandler {
        fun onSuccess(response: JSONObject?)
        fun onFailure(error: SendTagsError?)
    }

    class SendTagsError(val code: Int, val message: String?)

    fun interface OSGetTagsHandler {
        fun tagsAvailable(tags: JSONObject?)
    }

    /**
     * A different application is a new process (each Robolectric test starts one): what the SDK kept for the old
     * one (observers, handler, user, push switch, tags) is forgotten.
     */
    fun initWithContext(context: Context) {
        if (appContext != null && appContext !== context.applicationContext) {
            subscriptionObservers.clear()
            openedHandler = null
            userId = null
            pushDisabled = false
            tags.keys().asSequence().toList().forEach { tags.remove(it) }
        }
        appContext = context.applicationContext
    }

    fun setAppId(newAppId: String) {
        appId = newAppId
    }

    fun setNotificationOpenedHandler(handler: OSNotificationOpenedHandler?) {
        openedHandler = handler
    }

    fun addSubscriptionObserver(observer: OSSubscriptionObserver) {
        subscriptionObservers.add(observer)
    }

    /**
     * Null until initWithContext and setAppId have run, as with the SDK.
     */
    fun getDeviceState(): OSDeviceState? =
        if (appContext == null || appId == null) null else OSDeviceState(userId, userId != null && !pushDisabled)

    fun sendTags(keyValues: JSONObject, handler: ChangeTagsUpdateHandler?) {
        // An empty value is stored as a tag here, though in the SDK it deletes that tag.
        keyValues.keys().forEach { tags.put(it, keyValues.get(it)) }
        // Answers at once on this thread with every stored tag; the SDK sends the tags to its
        // server and answers later.
        handler?.onSuccess(JSONObject(tags.toString()))
    }

    fun deleteTag(key: String, handler: ChangeTagsUpdateHandler?) = deleteTags(listOf(key), handler)

    fun deleteTags(keys: Collection<String>, handler: ChangeTagsUpdateHandler?) {
        keys.forEach { tags.remove(it) }
        handler?.onSuccess(JSONObject(tags.toString()))
    }

    /**
     * Answers at once from memory; the SDK fetches the tags from its server asynchronously.
     */
    fun getTags(handler: OSGetTagsHandler) = handler.tagsAvailable(JSONObject(tags.toString()))

    fun disablePush(disable: Boolean) {
        if (pushDisabled != disable) changeSubscription { pushDisabled = disable }
    }

    /**
     * The device was registered for push and given [newUserId] (the SDK's player id).
     */
    fun subscribe(newUserId: String) = changeSubscription { userId = newUserId }

    /**
     * The user opened [notification]: the opened handler gets it.
     */
    fun openNotification(notification: OSNotification) {
        openedHandler?.notificationOpened(OSNotificationOpenedResult(notification))
    }

    private fun changeSubscription(change: () -> Unit) {
        val from = OSSubscriptionState(userId, userId != null && !pushDisabled)
        change()
        val to = OSSubscriptionState(userId, userId != null && !pushDisabled)
        subscriptionObservers.toList().forEach { it.onOSSubscriptionChanged(OSSubscriptionStateChanges(from, to)) }
    }
}

class OSDeviceState(val userId: String?, val isSubscribed: Boolean)

class OSSubscriptionState(val userId: String?, val isSubscribed: Boolean)

class OSSubscriptionStateChanges(val from: OSSubscriptionState, val to: OSSubscriptionState)

fun interface OSSubscriptionObserver {
    fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges)
}

class OSNotification(
    val notificationId: String,
    val title: String?,
    val body: String?,
    val launchURL: String?,
    val additionalData: JSONObject?
)

class OSNotificationOpenedResult(val notification: OSNotification)

fun interface OSNotificationOpenedHandler {
    fun notificationOpened(result: OSNotificationOpenedResult)
}
