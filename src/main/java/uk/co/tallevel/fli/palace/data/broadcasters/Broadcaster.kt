/*
 * Broadcaster name in the type returned by BroadcastersDataSource, separate from ApiBroadcaster.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

data class Broadcaster(
    val name: String,
)
