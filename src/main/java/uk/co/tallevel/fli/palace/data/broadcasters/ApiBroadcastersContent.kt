/*
 * Pairs one fixture with its list of broadcasters, forming each entry of
 * ApiBroadcastersResponse.content.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

data class ApiBroadcastersContent(
    val fixture: ApiBroadcasterFixture,
    val broadcasters: List<ApiBroadcaster>,
)
