/*
 * Contact-preference flags where email and set may be null; set defaults to null.
 */
package com.cysanix.fs.profile.data.model

data class ContactPreferencesNetworkModel(
		val email: Boolean?,
		val set: Boolean? = null
)
