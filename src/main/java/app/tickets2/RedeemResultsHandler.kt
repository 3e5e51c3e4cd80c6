package app.tickets2

import kotlin.jvm.functions.Function1

class RedeemResultsHandler(private val owner: TicketsLinkConsumer) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        // Any link that did not report success fails the whole redeem
        val hasFailedLinks = list.any { it != "success" }
        owner.viewModel.state.value = if (hasFailedLinks) ButtonState.ERROR else ButtonState.COMPLETE
    }
}
