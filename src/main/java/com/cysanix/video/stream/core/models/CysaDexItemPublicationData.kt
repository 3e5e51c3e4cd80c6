/*
 * Publication details of a feed item: a release flag plus optional timestamp strings.
 */
package com.cysanix.video.stream.core.models

class CysaDexItemPublicationData(
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val released: Boolean,
    val releasedFrom: String? = null,
    val releasedTo: String? = null
)
