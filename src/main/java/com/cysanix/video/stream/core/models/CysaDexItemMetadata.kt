/*
 * Gson model of feed item metadata, with capitalised JSON keys mapped onto camelCase fields;
 * constructor defaults are empty lists and nulls.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class CysaDexItemMetadata(
    @SerializedName("VideoDuration") val videoDuration: Int? = null,
    @SerializedName("SysEntryEntitlements") val sysEntryEntitlements: List<Entitlements> = emptyList(),
    val body: String? = null,
    @SerializedName("category") val categories: List<String> = emptyList(),
    val title: String? = null,
    val tags: List<String> = emptyList()
) {
    /**
     * Only the JSON value "paid" is mapped; Gson reads unknown values as null.
     */
    enum class Entitlements {
        @SerializedName("paid") PAID
    }
}
