/*
 * Parses the social login reply, where SerializedName maps the snake_case JSON keys onto these
 * camelCase properties.
 */
package com.cysanix.fs2.auth.social

import com.google.gson.annotations.SerializedName

data class SocialLoginResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("refresh_token") val refreshToken: String
)
