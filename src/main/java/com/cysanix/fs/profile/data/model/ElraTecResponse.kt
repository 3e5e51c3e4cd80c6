/*
 * Generic envelope pairing a status string with a payload of any type.
 */
package com.cysanix.fs.profile.data.model

class ElraTecResponse<T>(val status: String, val data: T)
