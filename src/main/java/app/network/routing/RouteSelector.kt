/*
 * Tracks proxy-based route selection for one address. The proxy list is computed once at
 * construction through ProxyListLambda, and nextProxyIndex marks how many proxies have been
 * consumed. More routes remain while proxies are left or postponed routes are queued. Selection
 * walks one fixed list of routes in order and throws NoSuchElementException once it is exhausted.
 */
package app.network.routing

import network2.Address
import network2.EventListener
import network2.Route
import network2.Call
import java.net.InetSocketAddress
import java.net.Proxy

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener,
) {
    var proxies = emptyList<Proxy>()
    var nextProxyIndex = 0
    var inetSocketAddresses = emptyList<InetSocketAddress>()
    val postponedRoutes = mutableListOf<Route>()

    init {
        var proxyList = ProxyListLambda(this, address.proxy, address.url).invoke()
        proxies = proxyList
        nextProxyIndex = 0
    }

    operator fun hasNext(): Boolean = hasNextProxy() || postponedRoutes.isNotEmpty()

    fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    class Selection(val routes: List<Route>) {
        var nextIndex = 0

        operator fun hasNext(): Boolean = nextIndex < routes.size

        operator fun next(): Route {
            if (!hasNext()) throw NoSuchElementException()
            return routes[nextIndex++]
        }
    }
}
