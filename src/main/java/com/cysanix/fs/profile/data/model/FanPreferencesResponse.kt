/*
 * Response envelope with a status string and a list of fan-preference groups.
 */
package com.cysanix.fs.profile.data.model

class FanPreferencesResponse(val status: String, val data: List<FanPreferences>)
