/*
 * Pairs a required id with an optional name.
 */
package com.cysanix.bridge.core.domain.models

data class LinkedId(
    val name: String?,
    val id: String
)
