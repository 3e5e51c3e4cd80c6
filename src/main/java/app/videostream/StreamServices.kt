/*
 * Lazily builds a live-stream repository and a session repository, each wrapping a Retrofit
 * service created for a base URL taken from config. Set config before the first call to either
 * getter, because a null config then throws IllegalArgumentException. Once configLazy succeeds it
 * keeps that value, so later assignments to config are not seen. Each repository is built once and
 * reused.
 */
package app.videostream

import app.bridge.AdapterRegistrar
import app.bridge.RetrofitFactory
import app.livestream2.LiveStreamRepository as StreamServiceImpl
import app.livestream2.SessionRepository as SessionServiceImpl
import com.cysanix.video2.stream.core.data.LiveService
import com.cysanix.video2.stream.core.data.SessionService
import retrofit2.converter.gson.GsonConverterFactory
import com.cysanix.network.core.ICNetwork
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object StreamServices {

  fun getStreamService() = streamServiceLazy.value

  fun getSessionService() = sessionServiceLazy.value
  var config: VideoStreamCoreConfig? = null

  private val configLazy by lazy {
    config ?: throw IllegalArgumentException("VideoStreamCoreConfig must be initialized")
  }

  private val streamServiceLazy = lazy {
    buildAuthenticatedService(
        configLazy.liveBaseUrl,
        LiveService::class.java
      )
      .let {
        StreamServiceImpl(
          liveService = it,
          fixturesCategory = configLazy.fixturesCategory,
          partnerId = configLazy.partnerId,
        )
      }
  }

  private val sessionServiceLazy = lazy {
    buildAuthenticatedService(
        baseUrl = configLazy.sessionBaseUrl,
        SessionService::class.java
      )
      .let {
        SessionServiceImpl(
          sessionService = it,
          authTokenHandler = configLazy.authTokenHandler,
          clientId = configLazy.clientId,
        )
      }
  }

  // Creates a Retrofit service on the shared network client with the RxJava2 call adapter
  private fun <T> buildAuthenticatedService(baseUrl: String, serviceClass: Class<T>): T {
    // Both services share ICNetwork's default client, so the call fails unless that client has
    // been set up.
    val okHttpClient =
      (ICNetwork.defaultClient ?: throw IllegalArgumentException(
          "Must call ICNetwork.init() to perform any network operations"
        ))

    val retrofitBuilder = RetrofitFactory.createRetrofit(baseUrl, okHttpClient)
    // The Gson converter is added to the builder before the service is created, so responses can
    // be parsed into objects.
    retrofitBuilder.converterFactories().add(GsonConverterFactory.create())

    @Suppress("UNCHECKED_CAST")
    return AdapterRegistrar.adaptCall(
      retrofitBuilder.callAdapterFactories(),
      RxJava2CallAdapterFactory.create(),
      retrofitBuilder,
      serviceClass
    ) as T
  }
}
