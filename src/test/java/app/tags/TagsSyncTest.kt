/*
 * Syncs notification tags for a device against the local tags server on port 8790. One test sets
 * the shared tags core up as the app does, sends default tags, and follows them to the server, the
 * stored tags and a fake push SDK, then checks WorkManager's device-worker runs after going to the
 * background. Other tests build a repository over an in-memory Room store to check alerts, match
 * scope, re-registering a known device and a failing sync. A fresh WorkManager online is set up
 * before each test, and waits idle the main looper while polling the server.
 */
package app.tags

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.alerts.Sport
import app.analytics.sdk.TrackingSdk
import app.events.TagsHelper
import app.events.sendDefaultTags
import app.notification.NotificationManager2
import app.notifications.newProcessOnline
import app.util2.CoroutineDispatchers
import com.cysanix.notification.tags.core.SessionHelper
import com.cysanix.notification.tags.core.common.GenericTagsException
import com.cysanix.notification.tags.core.data.TagsDatabase
import com.cysanix.notification.tags.core.data.TagsService
import com.cysanix.notification.tags.core.data.models.DeviceTag
import com.cysanix.notification.tags.core.data.models.createFixtureTag
import com.google.gson.JsonParser
import deeplink.DeepLink
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import notification.tags.core.NotificationTags
import notification.tags.core.NotificationTagsConfig
import notification.tags.core.NotificationTagsCredentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.LocalServer

@RunWith(RobolectricTestRunner::class)
class TagsSyncTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started as a property, so each test instance has the server running before setUp resets it.
     */
    private val server = LocalServer.start(8790)
    private val baseUrl = "http://localhost:8790/tags/"

    /** The push SDK's tag calls, answered at once. */
    private class PushSdk : TrackingSdk {
        /**
         * Only the last value per name is kept, so the map compares directly with the server's
         * tags.
         */
        val tags = mutableMapOf<String, String?>()
        override fun setup(callback: (() -> Unit)?) {}
        override fun addTag(name: String, value: String?, callback: ((Boolean) -> Unit)?) { tags[name] = value }
        override fun addTags(tags: Map<String, String?>, callback: ((Boolean) -> Unit)?) { this.tags.putAll(tags) }
        override fun addOnUserChangedCallback(callback: (String?) -> Unit) {}
        override fun registerDeepLink(path: String, callback: (DeepLink) -> Unit) {}
        override fun registerWebLink(callback: (url: String) -> Unit) {}
    }

    @Before
    fun setUp() {
        // Reset before newProcessOnline, so no device from an earlier test is registered when the
        // new WorkManager starts.
        server.reset()
        // The app's WorkManager, started online.
        newProcessOnline()
    }

    private fun serverTags(deviceId: String): Map<String, String> {
        val request = Request.Builder().url("${baseUrl}v1/CPFC/user-devices/$deviceId/tags").build()
        // A 404, a device never registered, gives an empty map.
        OkHttpClient().newCall(request).execute().use { response ->
            if (response.code() == 404) return emptyMap()
            return JsonParser.parseString(response.body()!!.string()).asJsonObject.getAsJsonArray("data")
                .associate { it.asJsonObject.get("name").asString to it.asJsonObject.get("value").asString }
        }
    }

    /**
     * Idles and sleeps 50 ms per round; the assert fails with the reason once 15 s have passed.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun defaultTagsRegisterTheDeviceStoreTheTagsAndReachTheServer() {
        // As App sets the tags core up; nobody is signed in, so the token handler fails.
        NotificationTags.ServiceLocator.core = NotificationTagsConfig(
            app, baseUrl, "CPFC", NotificationTagsCredentials("tags-key", "palace")
        ) { throw IllegalStateException("signed out") }
        val prefs = NotificationTags.ServiceLocator.preferences.value
        // A session count of 4 is stored before SessionHelper is made from the same preferences.
        prefs.edit().putInt("NOTIFICATION_TAGS_SESSION_COUNT", 4).apply()
        NotificationTags.ServiceLocator.sessionHelper = SessionHelper(prefs)
        val push = PushSdk()
        // The fake push SDK takes the tag calls, and the manager is marked as initialised.
        NotificationManager2.notificationHelper = push
        NotificationManager2.initialised = true
        val mediator = NotificationTags.ServiceLocator.worker.value
        val helper = TagsHelper(mediator, CoroutineDispatchers())
        val deviceId = NotificationTags.ServiceLocator.storageId.value
        // Three defaults: the football team tag for t31, goalAlert and breakingnews, each true
        // with no expiry.
        val defaults = listOf(Sport.FOOTBALL.buildTeamTagName("t31"), "goalAlert", "breakingnews")
            .map { DeviceTag(it, true, null) }

        runBlocking { helper.sendDefaultTags(defaults) }

        // The server returns values as strings, so true arrives as "true".
        await("the device's tags on the server") { serverTags(deviceId).size == 3 }
        assertEquals(defaults.associate { it.name to "true" }, serverTags(deviceId))
        await("the stored tags") { runBlocking { mediator.tags.first() }.size == 3 }
        assertEquals(defaults.associate { it.name to "true" }, push.tags)
        // Set once the server has registered the device.
        assertTrue(prefs.getBoolean("NOTIFICATION_TAGS_IS_DEVICE_CREATED", false))

        // Going to the background syncs again with the session figures; the stored team tag now
        // stops the defaults from being sent a second time, so the user's change stays.
        runBlocking { mediator.removeTag(DeviceTag("goalAlert", true)) }
        NotificationTags.ServiceLocator.sessionHelper!!.onBackground()
        runBlocking { helper.sendDefaultTags(defaults) }
        val work = { WorkManager.getInstance(app).getWorkInfosByTag("com.cysanix.notification.tags.core.DeviceWorker").get() }
        // Two successful runs: the first sync and the one the background start adds.
        await("both syncs") { work().count { it.state == WorkInfo.State.SUCCEEDED } == 2 }
        // Exactly two runs, so the second sendDefaultTags queued no further work.
        assertEquals(2, work().size)
        // The removed goalAlert reaches the server as "false" rather than being deleted.
        assertEquals("false", serverTags(deviceId)["goalAlert"])
    }

    /** The repository as NotificationTags builds it, over its own store and the local server. */
    private fun repository(deviceId: String): DeviceTagsRepository {
        // Each call builds a fresh Retrofit service and an empty in-memory database.
        val service = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
            .build().create(TagsService::class.java)
        val db = Room.inMemoryDatabaseBuilder(app, TagsDatabase::class.java).build()
        // The preferences are named after the device id, so each id has its own settings.
        return DeviceTagsRepository(app.getSharedPreferences(deviceId, Context.MODE_PRIVATE), service,
            db.getTagsDao(), "CPFC", deviceId)
    }

    @Test
    fun alertsAreTheTeamFixtureAndSportTagsAndARemovedOneIsTurnedOff() = runBlocking {
        val mediator = TagsMediator(repository("phone-1"))
        val team = Sport.FOOTBALL.buildTeamTagName("t31")
        val fixture = createFixtureTag("g77", Sport.FOOTBALL)
        // fsId carries a string value rather than a boolean alert flag.
        mediator.addTags(listOf(DeviceTag(team, true), DeviceTag("fsId", "2001"), DeviceTag("lineupAlert", true)))
        mediator.addTag(fixture)
        mediator.removeTag(DeviceTag("lineupAlert", true))

        // Four stored tags: the team, fsId, the fixture and lineupAlert, which is kept as false.
        assertEquals(4, mediator.tags.first().size)
        // Alerts leave out fsId and show the removed lineupAlert as false.
        assertEquals(mapOf(team to true, fixture.name to true, "lineupAlert" to false),
            mediator.alerts.first().associate { it.name to it.value })
        // The match scope holds the same three alert names.
        assertEquals(setOf(team, fixture.name, "lineupAlert"), mediator.matchScope.toList().map { it.name }.toSet())
        assertEquals("false", serverTags("phone-1")["lineupAlert"])
    }

    @Test
    fun aDeviceTheServerKnowsIsUpdatedAndOtherFailuresReachTheCaller() = runBlocking {
        // Registered before, from a store this install no longer has.
        repository("phone-2").syncDeviceTags(listOf(DeviceTag("kickoffAlert", true)))
        // Clearing its preferences means the next repository does not know the device is
        // registered.
        app.getSharedPreferences("phone-2", Context.MODE_PRIVATE).edit().clear().commit()
        val again = repository("phone-2")

        // The server already knows phone-2, yet its tags are updated and redCardAlert is added.
        again.syncDeviceTags(listOf(DeviceTag("kickoffAlert", false), DeviceTag("redCardAlert", true)))

        assertEquals(mapOf("kickoffAlert" to "false", "redCardAlert" to "true"), serverTags("phone-2"))
        assertThrows(GenericTagsException::class.java) {
            // A tag with expiry "soon" makes the sync throw GenericTagsException.
            runBlocking { repository("phone-3").syncDeviceTags(listOf(DeviceTag("ticketalerts", true, "soon"))) }
        }
        // The failed sync leaves no tags on the server for phone-3.
        assertEquals(emptyMap<String, String>(), serverTags("phone-3"))
    }
}
