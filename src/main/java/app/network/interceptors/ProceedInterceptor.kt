/*
 * OkHttp interceptor that forwards each request to the rest of the chain unchanged and returns the
 * resulting response.
 */
package app.network.interceptors

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor
 */
class ProceedInterceptor(
    context: Context,
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    flags: Int
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request)
    }
}
