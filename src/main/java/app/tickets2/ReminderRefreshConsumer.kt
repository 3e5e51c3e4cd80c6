/*
 * On each timer tick, whatever its count, calls the wallet view model's loadAccounts(false).
 */
package app.tickets2

import io.reactivex.functions.Consumer

class ReminderRefreshConsumer(
    private val observer: AccountEmailObserver
): Consumer<Long> {
    override fun accept(swedish: Long) {
        observer.owner.walletViewModel.loadAccounts(false)
    }
}
