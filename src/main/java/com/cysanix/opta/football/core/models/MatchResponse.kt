/*
 * Wraps one Match under a data key for single-match responses.
 */
package com.cysanix.opta.football.core.models

data class MatchResponse(val data: Match)
