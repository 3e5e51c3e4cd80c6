/*
 * Top level of the broadcasters response: a list of fixture-and-broadcasters entries.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

data class ApiBroadcastersResponse(
    val content: List<ApiBroadcastersContent>,
)
