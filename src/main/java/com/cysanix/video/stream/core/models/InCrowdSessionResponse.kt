/*
 * Response wrapper whose single data field is a plain string.
 */
package com.cysanix.video.stream.core.models

class InCrowdSessionResponse(
    val data: String
)
