/*
 * One FeedItem entry, holding its id with its media, metadata and publication data objects.
 */
package com.cysanix.video2.cysadex.core.data.models

import app.feed.model.FeedItem

data class ApiCysaDexItem(
    override val id: String,
    override val mediaData: ApiCysaDexItemMediadata,
    override val metaData: ApiCysaDexItemMetadata,
    override val publicationData: ApiCysaDexItemPublicationData
) : FeedItem
