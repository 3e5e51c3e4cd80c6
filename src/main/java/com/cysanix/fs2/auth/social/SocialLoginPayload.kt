/*
 * Holds the four strings sent as the social login request body.
 */
package com.cysanix.fs2.auth.social

data class SocialLoginPayload(
    val providerName: String,
    val providerToken: String,
    val clientId: String,
    val deviceId: String
)
