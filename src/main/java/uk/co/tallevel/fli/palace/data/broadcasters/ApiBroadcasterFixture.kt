/*
 * Wraps the fixture's alternate ids so ApiBroadcastersContent can pair them with broadcasters.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

data class ApiBroadcasterFixture(
    val altIds: ApiBroadcastersAltIds
)
