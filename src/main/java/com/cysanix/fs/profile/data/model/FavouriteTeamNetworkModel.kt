/*
 * A favourite-team option whose id may be null; it is unselected unless set.
 */
package com.cysanix.fs.profile.data.model

class FavouriteTeamNetworkModel(
	val id: Int?,
	val value: String? = null,
	val metadata: FavouriteTeamMetaDataNetworkModel? = null,
	val selected: Boolean = false
)
