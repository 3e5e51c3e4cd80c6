/*
 * Inserts the ticket held in the shared reference into the local ticket database through its DAO.
 */
package tickets.wallet.ui

import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.RalbeRelTicketDatabase
import kotlin.jvm.internal.Ref

class InsertTicketCoroutine(
    private val ticketDatabase: RalbeRelTicketDatabase,
    private val ticketHolder: Ref.ObjectRef<RalbeRelSingleTicketData?>
) {

    /**
     * The holder's element must be set before this call; a null element throws.
     */
    fun insert() = ticketDatabase.ralbeRelTicketDao().insert(ticketHolder.element!!)

}
