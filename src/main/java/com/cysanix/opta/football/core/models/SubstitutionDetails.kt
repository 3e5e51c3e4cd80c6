/*
 * Pairs a substitution's outgoing and incoming players, with the minute set separately.
 */
package com.cysanix.opta.football.core.models

data class SubstitutionDetails(
  val playerSubOff: Player?,
  val playerSubOn: Player?
) {
  var minute: Int? = null
}
