/*
 * Orders pending links by ascending code, so AccountsLoadedConsumer lists the pending rows in code
 * order.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.PendingLink
import java.util.Comparator

class PendingLinkCodeComparator : Comparator<PendingLink> {
    override fun compare(t1: PendingLink, t2: PendingLink): Int {
        return compareValues(t1.code, t2.code)
    }

}
