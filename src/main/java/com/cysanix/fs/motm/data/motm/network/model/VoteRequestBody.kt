/*
 * The vote body names the chosen option by its integer answerId.
 */
package com.cysanix.fs.motm.data.motm.network.model

class VoteRequestBody constructor(

    val answerId: Int
)
