/*
 * Response wrapper holding optional live coverage data under "data".
 */
package com.cysanix.video.stream.core.models

class StreamLiveCoverageResponse(
    val data: StreamLiveCoverageData?
)
