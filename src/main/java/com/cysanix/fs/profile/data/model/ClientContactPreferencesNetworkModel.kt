/*
 * Pairs a client's contact preferences with its name and client, plus optional privacy-policy,
 * text and key fields; as a data class it compares by value.
 */
package com.cysanix.fs.profile.data.model

data class ClientContactPreferencesNetworkModel(
		val name: String,
		val client: String,
		val privacyPolicy: String?,
		val text: String?,
		val preferences: ContactPreferencesNetworkModel,
		val key: String?
)
