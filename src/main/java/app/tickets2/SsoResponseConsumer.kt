/*
 * Turns the SSO token response into a buy URL: a success status with a URL sets buyUrl directly,
 * and any other case calls postBuyUrl.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.TicketsSSOTokenUrl
import io.reactivex.functions.Consumer

class SsoResponseConsumer(private val ssoFlow: AccountLinkHandler) : Consumer<IncrowdResponseBody<*>> {
  override fun accept(ssoResponse: IncrowdResponseBody<*>) {
    if (ssoResponse.status == "success") {
      // A null data yields a null url, while data of any other type makes the cast throw.
      val url = (ssoResponse.data as TicketsSSOTokenUrl?)?.url
      if (url != null) {
        ssoFlow.parent.viewModel.buyUrl.value = url
      } else {
        ssoFlow.parent.viewModel.postBuyUrl()
      }
    } else {
      ssoFlow.parent.viewModel.postBuyUrl()
    }
  }
}
