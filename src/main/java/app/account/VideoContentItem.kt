package app.account

import app.bridge.model.ContentItem
import java.util.Date

/**
 * A video card's item in the Bridge video block's terms (VideoBlockDelegate): the video's [target] (its id in the
 * source system) and [category] (the source system) are what playing it needs. Description, channel and indexing
 * have no field in ContentItem; a block's video is not shared.
 */
internal fun ContentItem(
    id: String?, name: String?, image: String?, description: String?, publishTime: Date?, isVideo: Boolean,
    duration: String?, channelName: String?, isIndexed: Boolean, category: String?, target: String?
) = ContentItem(id, name, image, category, publishTime, isVideo, duration, null, false, category, target)
