/*
 * Posts the task's account id when the response status equals "success" and null otherwise, so
 * only a success triggers a reload.
 */
package app.tickets.account

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import io.reactivex.functions.Consumer

class UnlinkSuccessConsumer<T>(val owner: DefaultStartDestination.UnlinkTask) : Consumer<T> {
    override fun accept(response: T) {
        owner.viewModel.unlinkedAccountId.value = (if ((response as IncrowdResponseBody<*>).status == "success") owner.accountId else null)
    }
}
