/*
 * Models one device notification tag as an Alert; its type is recomputed by resolveTarget on every
 * read.
 */
package com.cysanix.notification.tags.core.data.models

import app.alerts.Alert
import app.alerts.AlertTarget

data class DeviceTag(
        override val name: String,
        override val value: Any,
        override val expiry: String? = null,
) : Alert {
        override val type: AlertTarget get() = resolveTarget(this)
}
