/*
 * Groups favourite-team options under a sport, name and key; options default to an empty list.
 */
package com.cysanix.fs.profile.data.model

class FanPreferences(
	val sport: String,
	val name: String,
	val key: String,
	val options: List<FavouriteTeamNetworkModel> = listOf()
)
