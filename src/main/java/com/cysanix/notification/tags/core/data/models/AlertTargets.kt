/*
 * Builds a fresh Alert carrying only name, expiry and value, so any override of type is bypassed;
 * a null type throws.
 */
package com.cysanix.notification.tags.core.data.models

import app.alerts.Alert
import app.alerts.AlertTarget

/**
 * The fixture or team [alert]'s name tags, by Alert's own rule (its default type).
 */
fun resolveTarget(alert: Alert): AlertTarget = object : Alert {
    override val name = alert.name
    override val expiry = alert.expiry
    override val value = alert.value
}.type!!
