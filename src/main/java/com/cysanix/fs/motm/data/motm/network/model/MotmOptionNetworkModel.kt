/*
 * One poll option, a player. Most fields default to zero or empty text, while position and
 * shirtNumber default to null.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmOptionNetworkModel constructor(
        val id: Int = 0,
        val label: String = "",
        val uiIndex: Int = 0,
        val teamId: String = "",
        val firstName: String = "",
        val lastName: String = "",
        val position: String? = null,
        val shirtNumber: Int? = null,
        val votes: Int = 0

)
