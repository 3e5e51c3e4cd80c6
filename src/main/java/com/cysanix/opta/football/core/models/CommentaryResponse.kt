/*
 * Wraps commentary data with a status string; data is declared non-null.
 */
package com.cysanix.opta.football.core.models

data class CommentaryResponse(
    val status: String?,
    val data: CommentaryData
)
