/*
 * One commentary line with its type, text, clock time and period, all nullable.
 */
package com.cysanix.opta.football.core.models

data class CommentaryEntry(
    val type: String?,
    val comment: String?,
    val time: String?,
    val period: Int?
)
