/*
 * Process-wide holder for one OkHttp client with a disk cache and caller-supplied interceptors, a
 * Picasso loader that downloads through that client, and Retrofit instances cached per base URL.
 * init stores the Application and settings, builds the client, then asks Play Services to install
 * an updated security provider. imageLoader and getService both call applyPreconditions first, so
 * they fail with IllegalArgumentException until init has run. The Picasso instance and the
 * Retrofit instances are each built on first request and reused afterwards.
 */
package com.cysanix.network.core

import android.annotation.SuppressLint
import android.app.Application
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import app.bridge.RetrofitFactory
import logging.ErrorLogger
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * init must run before imageLoader or getService, or both throw IllegalArgumentException.
 */
object ICNetwork {
    private lateinit var app: Application
    /**
     * Read only by buildDefaultClient, which init calls after assigning this.
     */
    private lateinit var interceptors: List<Interceptor>
    private var imageIndicatorEnabled: Boolean = false

    /**
     * The one shared client; null until init has run.
     */
    var defaultClient: OkHttpClient? = null
        private set
    @SuppressLint("StaticFieldLeak")
    private var picasso: Picasso? = null
    /**
     * Keyed by base URL; each Retrofit is built once and reused for later services at the same
     * URL.
     */
    private val retrofits: MutableMap<String, Retrofit> = mutableMapOf()

    private fun applyPreconditions() {
        // Checks the lateinit app field, which only init assigns.
        require(this::app.isInitialized) { "Must call ICNetwork.init() to perform any network operations" }
    }

    private fun disableSSLV3ForPreAndroid5Devices(application: Application) {
        try {
            // Both Play Services failures are logged and swallowed, so init completes even when
            // the provider cannot be installed.
            ProviderInstaller.installIfNeeded(application)
        } catch (googlePlayRepairable: GooglePlayServicesRepairableException) {
            ErrorLogger.log("Google Play Services not installed up-to-date, or enabled.")
        } catch (googlePlayNotAvailable: GooglePlayServicesNotAvailableException) {
            ErrorLogger.log("Google Play Services not available.")
        }
    }

    private fun buildDefaultClient(): OkHttpClient {
        // 50 MB disk cache
        val cache = Cache(File(app.cacheDir, "OkHttpCache"), 52428800L)

        val builder =
            OkHttpClient.Builder()
                .cache(cache)

        // Interceptors are added in list order, so they run in that order on each request.
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }

        return builder.build()
    }

    fun init(
        app: Application,
        imageIndicatorEnabled: Boolean = false,
        interceptors: List<Interceptor> = listOf()
    ) {
        this.app = app
        this.imageIndicatorEnabled = imageIndicatorEnabled
        this.interceptors = interceptors

        // The client is built before the provider install, from the interceptors just stored.
        defaultClient = buildDefaultClient()

        disableSSLV3ForPreAndroid5Devices(app)
    }

    val imageLoader: Picasso
        get() {
            applyPreconditions()

            if (picasso == null) {
                // Built once with the indicator flag current at first access; a later init does
                // not rebuild it.
                picasso = Picasso.Builder(app.applicationContext).downloader(OkHttp3Downloader(defaultClient))
                    .indicatorsEnabled(imageIndicatorEnabled).build()
            }

            return picasso!!
        }

    fun isInitialised(): Boolean = this::app.isInitialized

    fun requireInitialized() = applyPreconditions()

    /**
     * The reified type lets callers write createService<Api>(url) and get a service on the shared
     * client.
     */
    inline fun <reified T> createService(url: String): T = getService(url, T::class.java)

    fun <T> getService(
        url: String,
        clazz: Class<T>,
        client: OkHttpClient? = null
    ): T {
        applyPreconditions()

        // The !! holds after init, since init always sets defaultClient.
        val httpClient = client ?: defaultClient!!

        var retrofit = retrofits[url]
        if (retrofit == null) {
            // Adds Gson for JSON bodies and RxJava2 call adapters so service methods can return Rx
            // types.
            retrofit =
                RetrofitFactory.createRetrofit(url, httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            retrofits[url] = retrofit
        }
        return retrofit!!.create(clazz)
    }
}
