/*
 * Wraps favourite-team options, defaulting to an empty list when none are given.
 */
package com.cysanix.fs.profile.data.model

class FavouriteTeamOptionsNetworkModel(
	val options: List<FavouriteTeamNetworkModel> = listOf()
)
