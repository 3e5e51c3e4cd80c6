/*
 * Reduces an available-links response to the source-system user id of each link, keeping their
 * order.
 */
package app.ticketing

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.TicketsAccountAvailableLink
import io.reactivex.functions.Function

object SourceSystemIdMapper : Function<IncrowdResponseBody<List<TicketsAccountAvailableLink>>, List<String>?> {
    override fun apply(t: IncrowdResponseBody<List<TicketsAccountAvailableLink>>): List<String>? {
        // Returns null, not an empty list, when the response has no data.
        return t.data?.map { it.sourceSystemUserId }
    }
}
