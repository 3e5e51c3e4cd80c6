/*
 * OkHttp interceptor that rebuilds each outgoing request with three credential headers added from
 * the given credentials, then passes that copy down the chain.
 */
package notification.tags.core

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CredentialsInterceptor(private val credentials: NotificationTagsCredentials): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // 1. Fetch Original Request
        var originalRequest = chain.request()

        // 2. Set Headers
        originalRequest = originalRequest.newBuilder().apply {
            // addHeader appends rather than replaces, so a request that already carries one of
            // these headers is sent with both values.
            addHeader("X-API-KEY", credentials.apiKey)
            addHeader("X-REALM", credentials.realm)
            addHeader("X-APP-ID", credentials.app)
        }.build()

        // 3. Create & Return Response
        return chain.proceed(originalRequest)
    }
}
