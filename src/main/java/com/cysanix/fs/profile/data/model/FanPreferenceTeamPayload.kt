/*
 * Payload sending the chosen team option ids as a list of integers.
 */
package com.cysanix.fs.profile.data.model

class FanPreferenceTeamPayload(
		val selectedOptionIds: List<Int>
)
