/*
 * Holds a list of Video items as one collection result.
 */
package com.cysanix.video.core

import com.cysanix.video.core.models.Video

class VideoCollectionResult(val items: List<Video>)
