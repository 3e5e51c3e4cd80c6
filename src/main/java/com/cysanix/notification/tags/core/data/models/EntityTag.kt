/*
 * Same Alert shape as DeviceTag, but expiry has no default; type resolves on each read.
 */
package com.cysanix.notification.tags.core.data.models

import app.alerts.Alert
import app.alerts.AlertTarget

data class EntityTag(override val name: String, override val value: Any, override val expiry: String?) : Alert {
        override val type: AlertTarget get() = resolveTarget(this)
}
