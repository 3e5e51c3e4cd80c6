/*
 * Request body carrying the integer ids of the options the user selected.
 */
package com.cysanix.fs.profile.data.model

class ClientPreferencesRequestBody(
		val selectedOptionIds: List<Int>
)
