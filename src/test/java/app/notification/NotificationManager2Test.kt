/*
 * Puts a recording Sdk and a SharedPreferences file into NotificationManager2's settable fields
 * and starts the manager uninitialised. The test checks that a tag added too early throws and is
 * kept in the store. After InitialisedAction runs, later tags go straight to the SDK and each
 * caller's callback receives the result.
 */
package app.notification

import android.content.Context
import app.analytics.sdk.TrackingSdk
import com.cysanix.notification.core.exceptions.NotificationsNotInitialisedException
import deeplink.DeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NotificationManager2Test {
    /** A push SDK that answers every tag write with success. */
    private class Sdk : TrackingSdk {
        /**
         * A LinkedHashMap, so later writes to a name replace earlier ones; the map equality check
         * at the end ignores order.
         */
        val tags = LinkedHashMap<String, String?>()
        override fun setup(callback: (() -> Unit)?) {}
        override fun addTag(name: String, value: String?, callback: ((Boolean) -> Unit)?) {
            tags[name] = value; callback?.invoke(true)
        }
        override fun addTags(tags: Map<String, String?>, callback: ((Boolean) -> Unit)?) {
            this.tags.putAll(tags); callback?.invoke(true)
        }
        override fun addOnUserChangedCallback(callback: (String?) -> Unit) {}
        override fun registerDeepLink(path: String, callback: (DeepLink) -> Unit) {}
        override fun registerWebLink(callback: (url: String) -> Unit) {}
    }

    @Test
    fun tagsAreStoredThenSentOnceInitialisedWithTheCallerToldTheResult() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tags", Context.MODE_PRIVATE)
        val sdk = Sdk()
        // The manager's storage, SDK and initialised flag are set directly, so the test controls
        // its state before any call.
        NotificationManager2.sharedPrefs = prefs
        NotificationManager2.notificationHelper = sdk
        NotificationManager2.initialised = false

        // before the SDK is ready the tag is stored, and sending it fails
        assertThrows(NotificationsNotInitialisedException::class.java) { NotificationManager2.addTag("a", "1") }
        // Invokes the action that marks the manager initialised, so the calls below reach the SDK.
        InitialisedAction(null)()

        val results = mutableListOf<Boolean>()
        NotificationManager2.addTags(mapOf("b" to "2", "a" to "3"), { results += it })
        // saveTag = false sends c without storing it, which is why c appears in the SDK's tags but
        // not in the stored string.
        NotificationManager2.addTag("c", "4", { results += it }, saveTag = false)

        // The store holds only a and b. The early a:1 was replaced by a:3.
        assertEquals("a:3|b:2", prefs.getString("app_tags", null))
        assertEquals(mapOf("b" to "2", "a" to "3", "c" to "4"), sdk.tags)
        // One true from addTags and one from addTag. The early addTag had no callback, so it adds
        // nothing here.
        assertEquals(listOf(true, true), results)
    }
}
