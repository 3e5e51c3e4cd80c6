/*
 * Pairs a status string with the list of matches returned by the service.
 */
package com.cysanix.nonopta.matches.core.data.model

class MatchesResponseApi(val status: String, val data: List<NonOptaMatchApi>)
