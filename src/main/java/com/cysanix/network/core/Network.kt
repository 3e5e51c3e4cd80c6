/*
 * Companion-level holder that builds one OkHttp client lazily, the first time any getter runs,
 * using the given Context's cache directory. Picasso and Retrofit instances are then created on
 * that client when first requested, Retrofit once per base URL. Interceptors and the debug flag
 * take effect only if set before the client or Picasso is first built.
 */
package com.cysanix.network.core

import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File

/**
 * Network instance to be used everywhere.
 * Call getService or getImageLoader to load networking capabilities.
 */
class Network {
    companion object {
        private var client: OkHttpClient? = null
        private var picasso: Picasso? = null
        private val retrofits: MutableMap<String, Retrofit> = mutableMapOf()

        /**
         * Picasso can be used with debug to show which layer an image is from and also overlay colored corners - blue, green or red.
         */
        var debug: Boolean = false
        private val interceptors = mutableListOf<Interceptor>()

        /**
         * Only interceptors added before the first initialiseClient call reach the client, because
         * it is built once and never rebuilt.
         */
        fun addInterceptor(interceptor: Interceptor) {
            interceptors.add(interceptor)
        }

        fun getImageLoader(context: Context): Picasso {
            // Makes sure the client exists so the downloader below gets a non-null client.
            initialiseClient(context)

            if (picasso == null) {
                // The application context keeps Picasso from holding on to an Activity.
                val appContext = context.applicationContext
                // The debug flag is read here only, so changing it later has no effect.
                picasso = Picasso.Builder(appContext).downloader(OkHttp3Downloader(client))
                    .indicatorsEnabled(debug).build()
            }

            return picasso!!
        }

        fun <T> getService(context: Context, url: String, clazz: Class<T>): T {
            initialiseClient(context)

            // Retrofit instances are cached by base URL and reused for every later service at that
            // URL.
            var retrofit: Retrofit? = retrofits[url]
            if (retrofit == null) {
                retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                retrofits[url] = retrofit
            }
            return retrofit!!.create(clazz)
        }

        fun initialiseClient(context: Context): OkHttpClient {
            // The context is used only on this first call, for its cache directory; later calls
            // ignore it.
            if (Network.client == null) {
                // init pre-requisites (50 MB disk cache)
                val cache = Cache(File(context.cacheDir, "OkHttpCache"), 52428800L)

                // init client
                val builder =
                    OkHttpClient.Builder()
                        .cache(cache)

                for (interceptor in interceptors) {
                    builder.addInterceptor(interceptor)
                }

                Network.client = builder.build()
            }

            return Network.client!!
        }
    }
}
