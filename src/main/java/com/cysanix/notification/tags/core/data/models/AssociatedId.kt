/*
 * Links a device to another ID. The helper fixes type to onesignalId.
 */
package com.cysanix.notification.tags.core.data.models

data class AssociatedId(val type: String, val value: String)

fun oneSignalAssociatedId(
        id: String
): AssociatedId = AssociatedId(
        type = "onesignalId",
        value = id
)
