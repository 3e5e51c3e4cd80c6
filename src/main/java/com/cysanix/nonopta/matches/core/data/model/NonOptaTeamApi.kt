/*
 * Holds one side of a match; the crest and score may be absent.
 */
package com.cysanix.nonopta.matches.core.data.model

class NonOptaTeamApi(val crestUrl: String?, val name: String, val score: Long?)
