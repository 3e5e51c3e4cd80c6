/*
 * Request body with three required flags for email, sms and post contact.
 */
package com.cysanix.fs.profile.data.model

data class ContactPreferencesRequestBody(
		val email: Boolean,
		val sms: Boolean,
		val post: Boolean
)
