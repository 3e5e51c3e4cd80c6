/*
 * One feed item linking its id to media, metadata and publication details.
 */
package com.cysanix.video.stream.core.models

class CysaDexItem(
    val id: String,
    val mediaData: CysaDexItemMediadata,
    val metaData: CysaDexItemMetadata,
    val publicationData: CysaDexItemPublicationData
)
