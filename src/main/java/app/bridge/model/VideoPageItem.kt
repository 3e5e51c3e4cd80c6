/*
 * Holds one page of content items together with a total video count.
 */
package app.bridge.model

data class VideoPageItem(val videoList: List<ContentItem>, val totalVideos: Int)
