/*
 * A tag as the server returns it, also usable as an Alert. Its value is untyped.
 */
package com.cysanix.notification.tags.core.data.models

import app.alerts.Alert

data class ApiTag(
    override val name: String,
    override val value: Any,
    override val expiry: String?
) : Alert
