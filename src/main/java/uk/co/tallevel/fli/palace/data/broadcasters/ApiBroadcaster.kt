/*
 * Holds a single broadcaster name within the API response, one entry of
 * ApiBroadcastersContent.broadcasters.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

data class ApiBroadcaster(
    val name: String
)
