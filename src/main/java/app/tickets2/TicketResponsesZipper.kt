/*
 * Zip function that casts the first two results of a combined Rx call into the pending-link and
 * linked-account response pair that AccountsLoadedConsumer reads.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.PendingLink
import com.cysanix.ticketing.data.model.RalbeRelLinkedAccount
import io.reactivex.functions.Function
import kotlin.Pair

object TicketResponsesZipper : Function<Array<Any>, Pair<IncrowdResponseBody<List<PendingLink>?>, IncrowdResponseBody<List<RalbeRelLinkedAccount>>>> {
    override fun apply(t: Array<Any>): Pair<IncrowdResponseBody<List<PendingLink>?>, IncrowdResponseBody<List<RalbeRelLinkedAccount>>> {
        // Index 0 must be the pending-link response and index 1 the linked accounts, because the
        // generic casts are unchecked.
        return Pair(
            t[0] as IncrowdResponseBody<List<PendingLink>?>,
            t[1] as IncrowdResponseBody<List<RalbeRelLinkedAccount>>
        )
    }
}
