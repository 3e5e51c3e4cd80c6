/*
 * Robolectric tests of the notification tags core's Retrofit service and Room store, with
 * MockWebServer answering the HTTP calls. The first test enqueues one response per request in call
 * order, registers a device and fetches its tags. It then replaces the stored tags with the
 * fetched ones and checks the requests sent, the stored rows and how each tag name maps to an
 * AlertTarget. The second test writes a tags database file by hand and checks that Room opens it
 * without losing its row.
 */
package com.cysanix.notification

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.alerts.AlertTarget
import app.alerts.Sport
import com.cysanix.notification.tags.core.data.TagsDatabase
import com.cysanix.notification.tags.core.data.TagsService
import com.cysanix.notification.tags.core.data.models.ApiUpsertDeviceRequest
import com.cysanix.notification.tags.core.data.models.EntityTag
import com.cysanix.notification.tags.core.data.models.createAlertTag
import com.cysanix.notification.tags.core.data.models.createFixtureTag
import com.cysanix.notification.tags.core.data.models.createTeamTag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A plain Application replaces the app's own, so App's start code does not run here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationTagsStoreTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun serverTagsReplaceTheStoredOnesAndKeepTheirTargets() = runBlocking {
        // MockWebServer answers requests in queue order: this 201 goes to createDevice, and the
        // tags list goes to getTags.
        server.enqueue(MockResponse().setResponseCode(201).setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"data":[{"name":"f-opta-123","value":true},
            {"name":"f-subscribed-opta-t9","value":true,"expiry":"2030-01-01T00:00:00.000Z"},
            {"name":"goalAlert","value":false}]}"""))
        // Built as NotificationTags.ServiceLocator builds its service and database.
        val service = Retrofit.Builder().baseUrl(server.url("/tags/"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(TagsService::class.java)
        val dao = Room.databaseBuilder(RuntimeEnvironment.getApplication(), TagsDatabase::class.java,
            "ICNotificationTagsCoreDatabaseclub").fallbackToDestructiveMigration().build().getTagsDao()
        // Seeds two rows that the replacement below must remove; the key check after it shows they
        // are gone.
        dao.insert(listOf(createAlertTag("lineupAlert"), createTeamTag("old", Sport.FOOTBALL))
            .map { EntityTag(it.name, it.value, it.expiry) })

        val created = service.createDevice("club", ApiUpsertDeviceRequest("dev-1", appVersion = "5.1", osVersion = "35",
            sessionCount = 3, duration = 120, language = "EN", location = null, lastSession = null,
            associatedIds = null, tags = listOf(createFixtureTag("123", Sport.FOOTBALL))))
        val fromServer = service.getTags("club", "dev-1").data.map { EntityTag(it.name, it.value, it.expiry) }
        dao.deleteAllAndInsertTags(fromServer)

        assertTrue(created.isSuccessful)
        // takeRequest returns requests in arrival order, so this one is the device registration.
        val register = server.takeRequest()
        assertEquals("/tags/v1/club/user-devices", register.path)
        val body = register.body.readUtf8()
        // createFixtureTag("123", FOOTBALL) is sent under the name f-opta-123, the same name the
        // server returns.
        assertTrue(body, body.contains("\"platform\":\"ANDROID\"") && body.contains("\"name\":\"f-opta-123\""))
        assertEquals("/tags/v1/club/user-devices/dev-1/tags", server.takeRequest().path)
        // getTags is a Flow; first() reads the rows stored at this point.
        val stored = dao.getTags().first().associateBy { it.name }
        assertEquals(setOf("f-opta-123", "f-subscribed-opta-t9", "goalAlert"), stored.keys)
        assertEquals(false, stored.getValue("goalAlert").value)
        assertEquals("2030-01-01T00:00:00.000Z", stored.getValue("f-subscribed-opta-t9").expiry)
        // Names map to targets: f-opta-123 gives Fixture("123"), f-subscribed-opta-t9 gives
        // Team("t9"), goalAlert gives Suppressed, and a name like newsletter gives Ignored.
        assertEquals(AlertTarget.Fixture("123"), stored.getValue("f-opta-123").type)
        assertEquals(AlertTarget.Team("t9"), stored.getValue("f-subscribed-opta-t9").type)
        assertEquals(AlertTarget.Suppressed, stored.getValue("goalAlert").type)
        assertEquals(AlertTarget.Ignored, EntityTag("newsletter", true, null).type)

        // deleteAll runs the same replacement, as its generated body does; deleteAllTags empties the store.
        dao.deleteAll(listOf(EntityTag("lineupAlert", true, null)))
        assertEquals(listOf("lineupAlert"), dao.getTags().first().map { it.name })
        dao.deleteAllTags()
        assertEquals(emptyList<EntityTag>(), dao.getTags().first())
    }

    @Test
    fun aStoreWrittenAtTheDeclaredSchemaVersionKeepsItsTags() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Its own file name keeps it apart from the first test's database.
        val name = "ICNotificationTagsCoreDatabasev5"
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
            // value is a TEXT column, so the row below stores 'false' as a string.
            it.execSQL("CREATE TABLE `tag` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `expiry` TEXT, PRIMARY KEY(`name`))")
            it.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Room checks this identity hash against the one for its schema; a mismatch at the
            // same version makes Room refuse the file.
            it.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, '057f40ae1de2173ee4d9f0878d43dc75')")
            it.execSQL("INSERT INTO tag (name, value) VALUES ('goalAlert', 'false')")
            // Sets SQLite's user_version, which Room reads as the schema version; had it differed,
            // fallbackToDestructiveMigration could have dropped the row.
            it.version = 5
        }
        val dao = Room.databaseBuilder(app, TagsDatabase::class.java, name).fallbackToDestructiveMigration().build().getTagsDao()
        // The hand-written row survives being opened through Room.
        assertEquals(listOf("goalAlert"), dao.getTags().first().map { it.name })
    }
}
