/*
 * Holds a CysaDex item's metadata as parsed by Gson, exposing duration, categories and title
 * through MetaData, while body, tags and entitlements stay on this class only.
 */
package com.cysanix.video2.cysadex.core.data.models

import com.google.gson.annotations.SerializedName
import app.feed.model.MetaData

data class ApiCysaDexItemMetadata(
        @SerializedName("VideoDuration") override val videoDuration: Int? = null,
        @SerializedName("SysEntryEntitlements") val sysEntryEntitlements: List<ApiEntitlements> = emptyList(),
        val body: String? = null,
        override val categories: List<String> = emptyList(),
        override val title: String = "",
        val tags: List<String> = emptyList()
) : MetaData {

    enum class ApiEntitlements {
        /**
         * Gson matches the lowercase JSON value "paid" to this constant.
         */
        @SerializedName("paid")
        PAID
    }
}
