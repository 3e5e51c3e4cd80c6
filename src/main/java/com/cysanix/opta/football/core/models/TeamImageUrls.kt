/*
 * Gson reads the keys DEFAULT and ON_DARK into these two fields.
 */
package com.cysanix.opta.football.core.models

import com.google.gson.annotations.SerializedName

data class TeamImageUrls(
    @SerializedName("DEFAULT")
    val default: String,
    @SerializedName("ON_DARK")
    val onDark: String?
)
