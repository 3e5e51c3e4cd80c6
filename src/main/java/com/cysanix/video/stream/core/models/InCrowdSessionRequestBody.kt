/*
 * Request body sending a possibly null session token with opta and video ids.
 */
package com.cysanix.video.stream.core.models

class InCrowdSessionRequestBody(
    val sessionToken: String?,
    val optaId: String,
    val videoId: String
)
