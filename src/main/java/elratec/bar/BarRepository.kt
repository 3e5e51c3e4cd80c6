/*
 * Fetches the bar data for a BarEntry through a network service built for the payload's base URL,
 * blocking the caller until it arrives.
 */
package elratec.bar

import app.bar.model.BarEntry
import com.cysanix.fs.bar.core.network.BarService
import com.cysanix.fs.bar.core.network.model.BarModel
import com.cysanix.network.core.ICNetwork

/**
 * The bar repository the presenter asks (BarEntry, AppHolder.elraTecBar): fetches the bar of the
 * entry's payload with the caller's bearer [token], on the caller's thread, and keeps its type for
 * the click. Throws when no payload is set, which the presenter treats as no banner.
 */
fun BarEntry.getBar(token: String): BarModel {
    // checkNotNull throws IllegalStateException with this message when the payload is null.
    val request = checkNotNull(payload) { "no bar request set" }
    val bar = ICNetwork.getService(request.baseUrl, BarService::class.java)
        .getBarData(token, request.clientId, request.seasonId, request.competitionId)
        .blockingGet().data
    // The type is stored on the entry only after a successful fetch; an error from blockingGet is
    // thrown before this line.
    type = bar.type
    return bar
}
