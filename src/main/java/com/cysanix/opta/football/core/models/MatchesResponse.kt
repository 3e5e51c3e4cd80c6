/*
 * Wraps a list of Match under a data key for list responses.
 */
package com.cysanix.opta.football.core.models

data class MatchesResponse(val data: List<Match>)
