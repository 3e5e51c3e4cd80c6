/*
 * One poll. The repository converts validFrom and validTo to dates and reads a null votes as 0.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmPollNetworkModel constructor(
        val homeSide: TeamNetworkModel? = null,
        val awaySide: TeamNetworkModel? = null,
        val validFrom: String,
        val validTo: String,
        val label: String? = null,
        val active: Boolean,
        val rounds: Int? = 0,
        val votes: Int? = 0,
        val options: List<MotmOptionNetworkModel>,
        val id: String,
        val type: String = ""
)
