/*
 * Holds one banner as Gson reads it: an image URL taken from the banner key and its type.
 */
package com.cysanix.fs.bar.core.network.model

import com.google.gson.annotations.SerializedName

data class BarModel(
    @SerializedName("banner") val bannerUrl: String,
    val type: Type
) {
    /**
     * Gson matches the JSON strings to these constants through the annotations.
     */
    enum class Type {
        @SerializedName("PREDICTOR") PREDICTOR,
        @SerializedName("POLLS") POLLS,
        @SerializedName("TICKETS") TICKETS,
        @SerializedName("MOTM") MOTM,
        @SerializedName("ACCOUNT") ACCOUNT,
        @SerializedName("STORE") STORE

    }
}
