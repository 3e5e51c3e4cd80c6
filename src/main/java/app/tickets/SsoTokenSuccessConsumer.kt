/*
 * Picks the URL to open from a token response: the token URL when it is usable, otherwise the SDK
 * buy URL.
 */
package app.tickets

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.TicketsSSOTokenUrl
import io.reactivex.functions.Consumer

class SsoTokenSuccessConsumer(
    private val viewModel: TicketsLandingViewModel
) : Consumer<IncrowdResponseBody<TicketsSSOTokenUrl>> {

    override fun accept(response: IncrowdResponseBody<TicketsSSOTokenUrl>) {
        // The status must equal "success" exactly and data.url must be non-null. For example,
        // status "error", or "success" with null data, falls through to postBuyUrl.
        if (response.status == "success") {
            val url = (response.data)?.url
            if (url != null) {
                viewModel.buyUrl.postValue(url)
                return
            }
        }
        viewModel.postBuyUrl()
    }
}
