/*
 * Test helpers around the notification tags core, which lives once per process. One helper clears
 * the core's settings and its Room tag store, reaching the private lazy database through
 * reflection. Another fakes a validated network and resets WorkManager's and the constraint
 * trackers' static singletons, so the next getInstance builds them again against that network. The
 * third reads a device's tags back from the local tags server as a name-to-value map.
 */
package app.notifications

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import com.cysanix.notification.tags.core.data.TagsDatabase
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import notification.tags.core.NotificationTags
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The tags core is one per process (its store and settings are made once): the device is registered anew after
 * the server's reset, and what the screens stored is cleared for whoever reads the store next.
 */
fun forgetDevice() {
    NotificationTags.ServiceLocator.preferences.value.edit().clear().commit()
    // The field is private, so it is opened by reflection; it holds a Lazy, and reading value
    // builds the database if nothing made it yet.
    val store = NotificationTags.ServiceLocator::class.java.getDeclaredField("database").apply { isAccessible = true }
    // deleteAllTags runs inside runBlocking, so the store is empty before forgetDevice returns.
    runBlocking { ((store.get(NotificationTags.ServiceLocator) as Lazy<*>).value as TagsDatabase).getTagsDao().deleteAllTags() }
}

/**
 * A process started online: the network up and validated (the connected constraint on API 26+), and WorkManager new,
 * as a start finds it: the next use starts the one the app configures (App's WorkManager configuration), whose
 * constraint trackers read that network.
 */
fun newProcessOnline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // The active network gets capabilities carrying only VALIDATED, which the connected constraint
    // checks.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
        .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
    WorkManagerImpl.setDelegate(null)
    // Both fields are static, so set(null, null) clears them; without this a tracker from an
    // earlier test would keep the network state it cached.
    for ((type, field) in listOf(WorkManagerImpl::class.java to "sDefaultInstance", Trackers::class.java to "sInstance")) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}

/** The device's tags as the local server holds them. */
fun serverTags(): Map<String, String> {
    val device = NotificationTags.ServiceLocator.storageId.value
    val request = Request.Builder().url("http://localhost:8790/tags/v1/CPFC/user-devices/$device/tags").build()
    // A 404, a device the server does not know, gives an empty map rather than an error.
    OkHttpClient().newCall(request).execute().use { response ->
        if (response.code() == 404) return emptyMap()
        // Each data entry becomes name to value, so a name sent twice keeps its last value.
        return JsonParser.parseString(response.body()!!.string()).asJsonObject.getAsJsonArray("data")
            .associate { it.asJsonObject.get("name").asString to it.asJsonObject.get("value").asString }
    }
}
