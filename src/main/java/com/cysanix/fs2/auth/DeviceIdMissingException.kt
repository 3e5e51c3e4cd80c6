/*
 * Built by toException when a 400 response carries device_id_missing.
 */
package com.cysanix.fs2.auth

class DeviceIdMissingException(override val errorMessage: String) : ElraTecAuthException(errorMessage)
