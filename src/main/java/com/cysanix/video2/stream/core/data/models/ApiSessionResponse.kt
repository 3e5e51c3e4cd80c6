/*
 * Body of SessionService.getSession. SerializedName maps the JSON key data onto session.
 */
package com.cysanix.video2.stream.core.data.models

import com.google.gson.annotations.SerializedName

data class ApiSessionResponse(
    @SerializedName("data") val session: String
)
