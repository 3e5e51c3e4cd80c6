/*
 * Wraps the list of age-range options; the list is required and cannot be null.
 */
package com.cysanix.fs.profile.data.model

class AgeRangeOptionsNetworkModel(
		val options: List<AgeRangeNetworkModel>
)
