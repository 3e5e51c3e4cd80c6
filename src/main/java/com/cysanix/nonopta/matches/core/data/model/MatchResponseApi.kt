/*
 * Pairs a status string with the single match returned by the service.
 */
package com.cysanix.nonopta.matches.core.data.model

class MatchResponseApi(val status: String, val data: NonOptaMatchApi)
