/*
 * Works out the proxy list for a URL. An explicitly set proxy is used alone; otherwise the
 * address's ProxySelector is asked. NO_PROXY stands in when the URI has no host or the selector
 * returns null or nothing.
 */
package app.network.routing

import java.net.Proxy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import netutil.Util
import network2.HttpUrl

class ProxyListLambda(
    val selector: RouteSelector,
    val proxy: Proxy?,
    val url: HttpUrl,
) : Lambda<List<Proxy>>(0), Function0<List<Proxy>> {

    override fun invoke(): List<Proxy> {
        return if (proxy != null) {
            listOf(proxy)
        } else {
            val uri = url.toUri()
            if (uri.host == null) {
                Util.immutableListOf(Proxy.NO_PROXY)
            } else {
                val proxiesOrNull: MutableList<Proxy>? = selector.address.proxySelector.select(uri)
                if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {
                    Util.immutableListOf(Proxy.NO_PROXY)
                } else {
                    // The selector's mutable result is copied into an immutable list.
                    Util.toImmutableList(proxiesOrNull)
                }
            }
        }
    }
}
