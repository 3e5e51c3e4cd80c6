/*
 * Mutable token result; Gson maps snake_case keys such as access_token and expires_in, while scope
 * and jti match directly.
 */
package com.cysanix.fs2.auth

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token")
    var accessToken: String,

    @SerializedName("token_type")
    var tokenType: String,

    @SerializedName("refresh_token")
    var refreshToken: String,

    @SerializedName("expires_in")
    var expiresIn: Int,

    var scope: String,

    var jti: String)
