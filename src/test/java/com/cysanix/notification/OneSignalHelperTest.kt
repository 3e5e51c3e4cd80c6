/*
 * Drives OneSignalHelper through the OneSignal SDK in one run: tag edits, a subscription,
 * disabling and clearing, then three opened notifications. The tracker is replaced by a reflective
 * proxy and the tracking broadcaster is subscribed, so every tracker call and every broadcast
 * event is captured in a list and asserted afterwards. The user callback is registered before
 * subscribing and the link handlers before any notification is opened. Later sections read tags
 * and lists left by earlier ones.
 */
package com.cysanix.notification

import android.app.Application
import app.analytics.events.ContentEvent
import app.notification.NotificationManager2
import app.tracking2.ExtendedTracker
import app.tracking2.TrackingHub
import com.cysanix.notification.helper.onesignal.OneSignalHelper
import com.incrowd.icutils.utils.DeviceIdentifier
import com.onesignal.OSNotification
import com.onesignal.OneSignal
import deeplink.DeepLink
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneSignalHelperTest {

    @Test
    fun pushTagsSubscriptionAndOpenedNotificationsGoThroughTheHelper() {
        val app = RuntimeEnvironment.getApplication()
        val tracked = mutableListOf<Pair<String, List<Any?>>>()
        // Every ExtendedTracker call is stored as its method name and argument list and answered
        // with null; a call with no arguments is stored with an empty list.
        TrackingHub.trackingManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExtendedTracker::class.java)) { _, method, args ->
            tracked.add(method.name to args.orEmpty().toList()); null
        } as ExtendedTracker
        val broadcast = mutableListOf<Any>()
        // Kept so it can be disposed at the end; until then each broadcast item, including the
        // ContentEvent of each opened notification, lands in broadcast.
        val subscription = TrackingHub.broadcaster.instance.subscribe { broadcast.add(it) }
        // As App sets up notifications.
        NotificationManager2.deeplinkIdentifier = "palace"
        // "palace" is the scheme of the deep links opened below, and "type" is the data key of the
        // legacy ticket payload.
        NotificationManager2.legacyDeeplinkKey = "type"
        val helper = OneSignalHelper(app, "onesignal-app")
        val users = mutableListOf<String?>()
        // The first entry expected is null, so the callback is invoked once on registration,
        // before any subscription.
        helper.addOnUserChangedCallback { users.add(it) }

        // Tags: a missing value is sent as "true".
        val results = mutableListOf<Boolean>()
        helper.addTags(mapOf("goalAlert" to "1", "vip" to null)) { results.add(it) }
        helper.removeTag("goalAlert") { results.add(it) }
        var tags: JSONObject? = null
        OneSignal.getTags { tags = it }
        assertEquals("true", tags!!.getString("vip"))
        assertFalse(tags!!.has("goalAlert"))
        // Each tag call reports success through its callback, in call order.
        assertEquals(listOf(true, true), results)

        // Subscribing gives the user id to the callback and tracks it with the device id.
        OneSignal.subscribe("player-1")
        assertEquals(listOf(null, "player-1"), users)
        assertTrue(helper.isSubscribed())
        // single() fails unless subscribing made exactly one tracker call.
        val (event, arguments) = tracked.single()
        assertEquals("trackCustomEvent", event)
        assertEquals(app.getString(uk.co.tallevel.fli.palace.R.string.ic_notification__tracking_provider_schema), arguments[0])
        assertEquals(mapOf("provider" to "onesignal", "providerId" to "player-1"), arguments[1])
        OneSignal.getTags { tags = it }
        // Subscribing sets this tag alongside the earlier vip tag; clearTags below removes both,
        // leaving a length of 0.
        assertEquals(DeviceIdentifier.getDeviceId(app.filesDir), tags!!.getString("incrowd_device_uuid"))
        helper.disableNotifications()
        assertFalse(helper.isSubscribed())
        helper.clearTags(null)
        OneSignal.getTags { tags = it }
        assertEquals(0, tags!!.length())

        // Opened notifications: a registered deep link first, then a legacy one, else the web link.
        val deepLinks = mutableListOf<DeepLink>()
        val legacy = mutableListOf<String>()
        val webLinks = mutableListOf<String>()
        helper.registerDeepLink("news") { deepLinks.add(it) }
        helper.registerLegacyDeepLink("ticket") { legacy.add(it!!.getString("id")) }
        helper.registerWebLink { webLinks.add(it) }
        fun open(data: String?, launchUrl: String? = null) =
            OneSignal.openNotification(OSNotification("n1", "Goal!", null, launchUrl, data?.let { JSONObject(it) }))
        // This has both a deep link and a url: the registered news handler takes it, so the url
        // never reaches the web link handler.
        open("""{"deepLink":"palace://news/42","url":"https://club/a"}""")
        // There is no deepLink, so the legacy key "type" selects the ticket handler, which
        // receives the whole data object.
        open("""{"type":"ticket","id":"t7"}""")
        open("""{"deepLink":"palace://unknown"}""", launchUrl = "https://club/launch")

        assertEquals(listOf(DeepLink("news", "42")), deepLinks)
        assertEquals(listOf("t7"), legacy)
        // No handler for the key and no url in the data: the launch URL is opened.
        assertEquals(listOf("https://club/launch"), webLinks)
        val opened = broadcast.filterIsInstance<ContentEvent>()
        // One ContentEvent is broadcast per opened notification, whichever handler ran.
        assertEquals(3, opened.size)
        assertEquals("Goal!", opened[0].source.title)
        // The notification was built with a null body, which the event carries as an empty string.
        assertEquals("", opened[0].source.body)
        // Disposing stops this test's list from collecting later broadcasts.
        subscription.dispose()
    }
}
