/*
 * Every venue field is nullable and defaults to null, so Venue() is valid.
 */
package com.cysanix.opta.football.core.models

data class Venue(
    val id: Int? = null,
    val name: String? = null,
    val location: String? = null
)
