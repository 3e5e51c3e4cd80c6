/*
 * Resolves the device's country code from Google Play services' fused location provider and the
 * platform Geocoder. getCountryCode calls getLocation, which checks location settings, then tries
 * the cached last location, and falls back to one live update from requestLocationUpdates. Errors
 * reach onFailure as MainStreamContract exceptions. The shared shouldPromptForLocation flag makes
 * only the first reported problem a prompting one; after it is cleared, settings failures,
 * permission failures and geocoding failures all arrive as LocationErrorIgnoreException.
 */
package com.cysanix.video.stream.core

import android.Manifest
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.common.api.ResolvableApiException
import com.cysanix.video.stream.core.data.main.MainStreamContract
import logging.ErrorLogger
import java.util.concurrent.Executors

internal object ICLocationManager {
    /**
     * Process-wide, because it lives in an object; it starts true and is only ever set to false,
     * so the settings dialog and the prompting exceptions happen at most once per process.
     */
    private var shouldPromptForLocation = true

    internal fun getLastLocation(
        activity: Activity,
        onSuccess: (location: Location?) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        // Only coarse permission is checked, so granting coarse location alone is enough to
        // proceed.
        val hasLocationPermission = ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (hasLocationPermission) {
            // The activity is used only for the permission check; the client itself is built from
            // the application context.
            val fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(ICStreamVideo.app.applicationContext)
            // The cached location can be null when the device has no recent fix, and that null is
            // handed to onSuccess as is.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    onSuccess(location)
                }
                .addOnFailureListener {
                    onFailure(it)
                }
        } else {
            onLocationPermissionError(onFailure)
        }
    }

    private fun getLocation(
        activity: Activity,
        onSuccess: (Location) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        // Updates every 10000 ms, never faster than 5000 ms, at balanced power accuracy.
        val locationRequest = LocationRequest().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val settingsClient = LocationServices.getSettingsClient(activity)
        val task = settingsClient.checkLocationSettings(builder.build())
        // This listener runs on a newly created single-thread executor, but the nested
        // lastLocation listeners are added without an executor, so they run on the main thread.
        task.addOnSuccessListener(Executors.newSingleThreadExecutor()) {
            ErrorLogger.log(it.toString())
            getLastLocation(activity, {
                if (it != null) {
                    onSuccess(it)
                } else {
                    // A null cached location triggers a one-shot live request instead of a
                    // failure.
                    requestLocationUpdates(activity, onSuccess, onFailure)
                }
            }, onFailure)
        }
        // Failures that are not ResolvableApiException, or that arrive after the user was already
        // prompted, are reported through onLocationError.
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, show the user a dialog to enable it
                try {
                    if (shouldPromptForLocation) {
                        // The result of the dialog goes to the activity under request code 1001;
                        // nothing here retries, so neither callback fires on this path.
                        exception.startResolutionForResult(activity, 1001)
                        shouldPromptForLocation = false
                    } else {
                        // Settings are still unsatisfied after the user was already prompted once.
                        onLocationError(onFailure)
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignored
                }
            } else {
                onLocationError(onFailure)
            }
        }
    }

    /**
     * Called from getLocation and from getCountryCode when geocoding yields no address.
     */
    internal fun onLocationError(onFailure: (error: Throwable) -> Unit) {
        if (shouldPromptForLocation) {
            onFailure(
                MainStreamContract.LocationErrorException()
            )
            shouldPromptForLocation = false
        } else {
            onFailure(
                MainStreamContract.LocationErrorIgnoreException()
            )
        }
    }

    private fun onLocationPermissionError(onFailure: (error: Throwable) -> Unit) {
        if (shouldPromptForLocation) {
            onFailure(
                MainStreamContract.LocationPermissionRequiredException()
            )
            shouldPromptForLocation = false
        } else {
            onFailure(
                MainStreamContract.LocationErrorIgnoreException()
            )
        }
    }

    internal fun requestLocationUpdates(
        activity: Activity,
        onSuccess: (location: Location) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        val hasLocationPermission = ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (hasLocationPermission) {
            // Unlike getLastLocation, this client is bound to the activity.
            val fusedLocationClient = FusedLocationProviderClient(activity)
            val locationRequest = LocationRequest().apply {
                interval = 10000
                fastestInterval = 5000
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }

            // With a null Looper, callbacks use the calling thread's Looper, so this must be
            // called from a Looper thread; getLocation reaches it from a main-thread listener.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                object : LocationCallback() {
                    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                        super.onLocationAvailability(locationAvailability)
                        ErrorLogger.log(locationAvailability.toString())
                    }

                    override fun onLocationResult(locationResult: LocationResult) {
                        // Removing itself on the first result makes this a one-shot request; if
                        // that result carries no location, neither callback is ever called.
                        fusedLocationClient.removeLocationUpdates(this)
                        locationResult?.let {
                            val location = it.lastLocation
                            location?.let(onSuccess)
                        }
                    }
                },
                null
            )
        } else {
            onLocationPermissionError(onFailure)
        }
    }

    /**
     * For example, a fix in Paris geocodes to an address whose countryCode is passed to onSuccess.
     */
    fun getCountryCode(
        activity: Activity,
        onSuccess: (countryCode: String) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        getLocation(activity, { location ->
            val addresses = runCatching {
                // Any exception from constructing or querying the Geocoder becomes an empty list,
                // which routes to onLocationError.
                val geocoder = Geocoder(activity)
                geocoder.getFromLocation(
                    location.latitude, location.longitude, 1
                )
            }.getOrDefault(emptyList())
            if (addresses.isNotEmpty()) {
                onSuccess(
                    addresses.first().countryCode
                )
            } else {
                onLocationError(onFailure)
            }
        }, onFailure)
    }
}
