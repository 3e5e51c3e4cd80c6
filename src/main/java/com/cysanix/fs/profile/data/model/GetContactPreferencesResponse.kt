/*
 * Response envelope with a status string and a list of per-client contact preferences.
 */
package com.cysanix.fs.profile.data.model

data class GetContactPreferencesResponse(val status: String, val data: List<ClientContactPreferencesNetworkModel>)
