/*
 * Restyles a team label with the override font and all caps when its ID is listed.
 */
package com.cysanix.opta.football.match

import android.widget.TextView

internal fun TextView.applyOverrideStyleIfApplicable(id: String?) {
    val matchSdk = ICMatch
    if (matchSdk.teamOverrideIds.contains(id)) {
        matchSdk.teamOverrideFont?.let {
            typeface = it
        }
        isAllCaps = true
    }
}
