package com.cysanix.fs.profile.data.model

/**
 * The envelope of v1/profile/me.
 */
class UserResponse(val status: String, val data: UserProfileNetworkModel)
