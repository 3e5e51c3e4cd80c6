/*
 * Holds a required id, while name, screen name and picture are optional, each defaulting to null.
 */
package com.cysanix.fs2.auth

data class PublicUserNetworkModel(
    val id: Int,
    val firstName: String? = null,
    val lastName: String? = null,
    val screenName: String? = null,
    val profilePicture: String? = null
)
