/*
 * Runs as a no-argument success callback for account linking: it sends a tracking event, then
 * disables the account input in the parent fragment's view, where requireView throws if that view
 * no longer exists.
 */
package app.tickets2

import com.google.android.material.textfield.TextInputEditText
import com.cysanix.ticketing.TicketingSdk
import uk.co.tallevel.fli.palace.R

class AccountLinkSuccessAction(private val host: AccountStateObserver) : () -> Unit {
  override fun invoke() {
    TicketingSdk.sendTrackingEvent("ticket_account_link", "account_verification", "success")
    // Disable the account input once the link succeeded
    val accountInput = host
      .parent
      .requireView()
      .findViewById<TextInputEditText>(R.id.tickets_find_my_tickets_account)
    accountInput.isEnabled = false
  }
}
