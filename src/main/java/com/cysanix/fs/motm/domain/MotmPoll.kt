package com.cysanix.fs.motm.domain

import app.zenralor.IdNamePair
import app.zenralor.MotmPlayer
import java.util.Date

/**
 * Poll snapshot built from the repository; dates and teams may be absent, so callers must
 * handle null.
 */
class MotmPoll(
        val id: String,
        val type: String,
        val openDate: Date?,
        val closeDate: Date?,
        val isActive: Boolean,
        val options: List<MotmPlayer>,
        val voteCount: Int,
        val homeTeam: IdNamePair?,
        val awayTeam: IdNamePair?
) {
    /** The poll's id and type under the names the MOTM screens and tracking read. */
    val pollId: String get() = id
    val pollType: String get() = type
}
