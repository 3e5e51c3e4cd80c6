/*
 * Holds the routes that failed; being a set, it keeps each route only once.
 */
package app.network.routing

import network2.Route

class RouteDatabase {
    val failedRoutes = mutableSetOf<Route>()
}
