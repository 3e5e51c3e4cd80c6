/*
 * Holds optional ordering and source identifiers for an age-range option; both default to null.
 */
package com.cysanix.fs.profile.data.model

class AgeRangeMetadataNetworkModel(
		val order: String? = null,
		val sourceId: String? = null
)
