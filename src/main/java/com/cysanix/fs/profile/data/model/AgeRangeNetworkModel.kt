/*
 * One selectable age-range option with a required integer id and an optional label and metadata;
 * it is unselected by default.
 */
package com.cysanix.fs.profile.data.model

class AgeRangeNetworkModel(
		val id: Int,
		val value: String? = null,
		val metadata: AgeRangeMetadataNetworkModel? = null,
		val selected: Boolean = false
)
