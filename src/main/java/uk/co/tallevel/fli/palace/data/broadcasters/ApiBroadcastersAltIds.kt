/*
 * Carries the fixture's opta id string, nested inside ApiBroadcasterFixture.altIds.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

data class ApiBroadcastersAltIds(
    val opta: String
)
