/*
 * Top-level body of LiveService.getLiveStreams, wrapping the fixtures list.
 */
package com.cysanix.video2.stream.core.data.models

data class ApiLiveStreamResponse(val fixtures: List<ApiLiveStream>)
