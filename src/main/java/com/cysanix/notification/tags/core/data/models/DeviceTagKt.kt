/*
 * Builds DeviceTag values for plain alerts, sport fixtures and sport teams. Each stores a Boolean
 * enabled flag as the value and an optional expiry string formatted from a Date.
 */
@file:JvmName("DeviceTagKt")

package com.cysanix.notification.tags.core.data.models

import app.alerts.Sport
import dates.format
import java.util.Date

const val BACKEND_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

/**
 * A null date gives a null expiry.
 */
fun createAlertTag(name: String, enabled: Boolean = true, date: Date? = null) =
        DeviceTag(name, enabled, date?.format())

fun createFixtureTag(fixtureId: String, type: Sport, enabled: Boolean = true, date: Date? = null) =
        DeviceTag(type.buildFixtureTagName(fixtureId), enabled, date?.format())

fun createTeamTag(teamId: String, type: Sport, enabled: Boolean = true, date: Date? = null) =
        DeviceTag(type.buildTeamTagName(teamId), enabled, date?.format())

/**
 * Delegates to the imported dates.format with the backend pattern. The pattern ends in a literal
 * Z, not a zone field, so which zone the digits use depends on dates.format.
 */
fun Date.format(): String = format(this, BACKEND_DATE_PATTERN)
