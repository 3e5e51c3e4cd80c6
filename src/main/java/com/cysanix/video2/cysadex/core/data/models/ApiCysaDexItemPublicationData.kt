/*
 * Carries an item's publication timestamps and release flag from JSON, exposing only releasedFrom,
 * read from key "releaseFrom", through PublicationData.
 */
package com.cysanix.video2.cysadex.core.data.models

import com.google.gson.annotations.SerializedName
import app.feed.model.PublicationData

data class ApiCysaDexItemPublicationData(
        val createdAt: String? = null,
        val updatedAt: String? = null,
        val released: Boolean,
        @SerializedName("releaseFrom") override val releasedFrom: String = "",
        @SerializedName("releaseTo") val releasedTo: String? = null
) : PublicationData
