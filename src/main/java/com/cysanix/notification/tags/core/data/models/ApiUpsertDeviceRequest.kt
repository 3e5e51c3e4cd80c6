/*
 * Shared body for createDevice and updateDevice. Only platform has a default, ANDROID, so every
 * other field must be passed, even as null.
 */
package com.cysanix.notification.tags.core.data.models

data class ApiUpsertDeviceRequest(
    val deviceId: String?,
    val platform: String = "ANDROID",
    val appVersion: String?,
    val osVersion: String?,
    val sessionCount: Int?,
    val duration: Int?,
    val language: String?,
    val location: List<Double>?,
    val lastSession: String?,
    val associatedIds: List<AssociatedId>?,
    val tags: List<DeviceTag>?
)
