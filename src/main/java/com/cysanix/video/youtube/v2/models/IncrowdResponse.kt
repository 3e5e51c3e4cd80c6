/*
 * Pairs a payload of any type with the status string reported alongside it.
 */
package com.cysanix.video.youtube.v2.models

class IncrowdResponse <T>(
        val data: T,
        val status: String
)
