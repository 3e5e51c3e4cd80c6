/*
 * Redeems the stored code for the given source system through the wallet view model's repo, on its
 * io scheduler. The result is delivered on its main scheduler to the success or error consumer.
 */
package app.tickets2

import io.reactivex.functions.Consumer

class TicketCodeRedeemer<T>(val owner: TicketsWalletViewModel, val code: String) : Consumer<String> {
    override fun accept(sourceSystem: String) {
        owner.repo.redeemTicket(
            sourceSystem = sourceSystem,
            code = code
        )
            .subscribeOn(owner.ioScheduler)
            .observeOn(owner.mainScheduler)
            .subscribe(
                RedeemSuccessConsumer(this),
                RedeemErrorConsumer(this)
            )
    }
}
