/*
 * Passes any redeem error straight to the owner view model's handleError.
 */
package app.tickets2

import kotlin.jvm.functions.Function1

class RedeemFailureHandler(private val owner: TicketsLinkConsumer) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.viewModel.handleError(error)
    }
}
