package com.cysanix.fs.motm.data.motm.network.model

/**
 * One side of a MOTM poll's match.
 */
class TeamNetworkModel(
        val id: String,
        val name: String
)
