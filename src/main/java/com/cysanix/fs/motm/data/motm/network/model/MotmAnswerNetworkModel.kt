/*
 * Only answerId is required; the other ids default to null.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmAnswerNetworkModel constructor(
        val answerId: String,
        val id: String? = null,
        val fanId: String? = null,
        val pollId: String? = null
)
