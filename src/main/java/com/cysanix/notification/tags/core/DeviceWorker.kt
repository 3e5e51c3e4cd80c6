/*
 * Background WorkManager job that gathers the app version, SDK level, session statistics,
 * language, last known location and optional JSON inputs, then passes them all to the register
 * call of the located service on the IO dispatcher. Lookups that can fail, such as the token,
 * session helper and JSON parsing, fall back to null instead of stopping the job. A thrown
 * registration error returns retry, and each retry gathers everything again. Once more than three
 * attempts have already run, the job fails without sending.
 */
package com.cysanix.notification.tags.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.cysanix.notification.tags.core.data.models.AssociatedId
import com.cysanix.notification.tags.core.data.models.DeviceTag
import app.util2.CoroutineDispatchers
import kotlinx.coroutines.withContext
import notification.tags.core.NotificationTags.ServiceLocator
import java.util.Locale

internal class DeviceWorker(
        private val appContext: Context,
        workerParameters: WorkerParameters
    ) : CoroutineWorker(appContext, workerParameters) {

    /**
     * Supplies the io dispatcher that all the gathering and sending below runs on.
     */
    private val workerConfig = CoroutineDispatchers()

    override suspend fun doWork(): Result {
        return withContext(workerConfig.io) {
            // Avoid indefinite retries
            if (runAttemptCount > 3) {
                // runAttemptCount starts at 0, so at most four runs reach register and the fifth
                // stops here.
                return@withContext Result.failure()
            }

            // Check for a token
            val token = runCatching {
                // A handler that throws leaves the token null, and registration still goes ahead
                // without it.
                ServiceLocator.config.value.authTokenHandler()
            }.getOrNull()

            // Gather information
            val packageManager = appContext.packageManager
            val appVersion = packageManager.getPackageInfo(appContext.packageName,0).versionName
            val appSDK = Build.VERSION.SDK_INT.toString()
            val sessionHelper = ServiceLocator.sessionHelper
            // With no session helper, all three session values stay null.
            val sessions = sessionHelper?.getSessionCount()
            val duration = sessionHelper?.getTotalDuration()
            val lastSession = sessionHelper?.getLastSession()
            // For example "en" becomes "EN". Using ROOT keeps the upper-casing independent of the
            // device's own locale rules.
            val locale = Locale.getDefault().language.toUpperCase(Locale.ROOT)

            // Gather location information, allowing for permission to be denied
            var longitude: Double? = null
            var latitude: Double? = null
            // Either permission is enough. Without both, longitude and latitude stay null.
            if ((ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                var bestLocation: Location? = null
                // Passing false also lists disabled providers, whose cached fixes can still be
                // read.
                val providers = locationManager.getProviders(false)
                for (provider in providers) {
                    val location = locationManager.getLastKnownLocation(provider) ?: continue
                    // A smaller accuracy is a tighter radius in metres, so a 5 m fix beats a 40 m
                    // one.
                    if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                        bestLocation = location
                    }
                }
                // If no provider had a cached fix, bestLocation is null and both coordinates stay
                // null.
                longitude = bestLocation?.longitude
                latitude = bestLocation?.latitude
            }

            // Extract associated ids if provided
            val associatedIdsParam = runCatching {
                // Malformed JSON is caught by runCatching and gives null, the same as a missing
                // key.
                inputData.getString("KEY_ASSOCIATED_IDS")
                    ?.let {
                        // The TypeToken subclass keeps the List element type, which Gson needs to
                        // decode the list elements correctly.
                        val listType = AssociatedIdListType().type
                        Gson().fromJson<List<AssociatedId>>(it, listType)
                    }
            }.getOrNull()

            // Extract initial tags if provided
            val tagsParam = runCatching {
                inputData.getString("KEY_TAGS")
                    ?.let {
                        val listType = DeviceTagListType().type
                        Gson().fromJson<List<DeviceTag>>(it, listType)
                    }
            }.getOrNull()

            // Extract whether the data should be synced
            val shouldSyncParam = inputData.getBoolean("KEY_SYNC_DATA", false)

            // Send information
            runCatching {
                 // Any exception from register becomes Result.retry, which counts toward the
                 // attempt limit above.
                 ServiceLocator.service.value.register(
                    token = token,
                    version = appVersion,
                    os = appSDK,
                    sessionCount = sessions,
                    sessionDuration = duration,
                    language = locale,
                    longitude = longitude,
                    latitude = latitude,
                    lastSessionDate = lastSession,
                    associatedIds = associatedIdsParam,
                    initialTags = tagsParam,
                    
                    syncData = shouldSyncParam
                )
            }.fold(
                onSuccess = { Result.success() },
                onFailure = { Result.retry() }
            )
        }
    }

}
